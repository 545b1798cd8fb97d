/*
 * Static helpers over LitePal's Users table: fetch the row with the largest userId, look up by
 * userId, insert when absent, bulk save, and fetch all.
 */
package com.tm.me.dao;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 用户模块数据库表操作类
 */
public class UsersDao {
	
	/**
	 * 获取userId最大的本地用户
	 * @return
	 */
	public static Users findLatest(){
		// Sorting userId in descending order and keeping one row yields the highest id; an empty
		// table gives null.
		List<Users> listData = DataSupport.order("userId desc").limit(1).find(Users.class);
		if(listData!=null){
			if(listData.size()>0)
				return listData.get(0);
		}
		return null;
	}
	
	/**
	 * 根据用户ID取用户
	 * @param userID
	 * @return
	 */
	public static Users findByUserId(long userID){
		// The id is bound as a string argument; if several rows share it, the first one found is
		// returned.
		List<Users> listData = DataSupport.where("userId = ?",String.valueOf(userID)).find(Users.class);
		if(listData!=null){
			if(listData.size()>0)
				return listData.get(0);
		}
		return null;
	}
	
	/**
	 * 新增用户，用户已经存在，则不保存
	 * @param user
	 */
	public static void saveIfAbsent(Users user){
		// Check then save: an existing row with this userId is neither replaced nor updated.
		if(findByUserId(user.getUserId())==null){
			user.save();
		}
	}
	
	/**
	 * 批量保存用户
	 * @param users
	 */
	public static void saveAll(List<Users> users){
		DataSupport.saveAll(users);
	}
	
	/**
	 * 获取所有用户，没有用户时返回null
	 * @return
	 */
	public static List<Users> findAll(){
		List<Users> listData = DataSupport.findAll(Users.class);
		if(listData!=null){
			// An empty result becomes null, so callers must test for null rather than for size.
			if(listData.size()==0)
				listData = null;
		}
		return listData;
	}

}
