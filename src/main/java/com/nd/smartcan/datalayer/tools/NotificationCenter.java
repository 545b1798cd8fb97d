/*
 * A one-shot, name-keyed event registry. register appends a callback to the list for a name.
 * postNotification starts a new thread that takes that list, removes the name, and calls each
 * callback with the params. Because the entry is removed when posted, each registration fires at
 * most once, and a callback must register again to hear later posts.
 */
package com.nd.smartcan.datalayer.tools;

import com.nd.smartcan.datalayer.interfaces.IActionInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通知中心模型
 *
 */
public class NotificationCenter {
	private static volatile NotificationCenter mSelf;
	/**
	 * Created by the first register; until then every post is ignored.
	 */
	Map<String,List<IActionInterface>>mNotificationMap;

	private NotificationCenter() {

	}

	public static NotificationCenter instance(){
		if (mSelf == null) {
			synchronized (NotificationCenter.class) {
				if (mSelf == null) {
					mSelf = new NotificationCenter();
				}
			}
		}
		return mSelf;
	}

	/**
	 * 发送通知
	 * @param name			事件名称
	 * @param params		参数
	 */
	public void postNotification(final String name,final Map<String, Object> params){

		// Checked on the caller's thread, so a post made before any registration starts no thread.
		if(mNotificationMap==null){
			return;
		}

		Thread notifyAction = new Thread(){
			@Override
			public void run() {
				super.run();
				List<IActionInterface> list;
				// The list is taken and removed under the same lock that register uses, so
				// callbacks added after this point go into a new list for the next post. The
				// callbacks run outside the lock, so they may safely register again.
				synchronized (NotificationCenter.this) {
					list=mNotificationMap.get(name);
					NotificationCenter.this.remove(name);
				}
				if(list!=null){
					for(IActionInterface obj:list){
						obj.doAction(params);
					}
				}

			}
		};
		notifyAction.start();
	}

	/**
	 *  注册通知事件
	 * @param name				事件名称
	 * @param actionInterface	事件回调函数
	 */
	@SuppressWarnings("null")
	public synchronized void register(String name,IActionInterface actionInterface){
		List<IActionInterface> list = null;

		if(mNotificationMap == null){
			mNotificationMap = new HashMap<String, List<IActionInterface>>();
		}

		list = mNotificationMap.get(name);

		if(list == null){
			list = new ArrayList<IActionInterface>();
			mNotificationMap.put(name, list);
		}

		// Duplicates are kept, so a callback added twice runs twice per post.
		list.add(actionInterface);
	}

	/**
	 * 删除指定通知事件
	 * @param name
	 */
	public synchronized void remove(String name){

		if(this.mNotificationMap != null){
			this.mNotificationMap.remove(name);
		}

	}
}
