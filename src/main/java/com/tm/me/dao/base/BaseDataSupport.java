/*
 * Base for LitePal models whose rows come from bundled XML tables. init copies data/<table>.xml
 * from the app assets into StoragePaths.dataDir when missing. It then compares the file's version
 * tag with the version recorded through DataDictionaryDao, and when needed rebuilds the whole
 * table from the file's row elements. Fields are filled by reflection from tags that match an
 * InjectXML name. The static isImportedMap is shared with the subclasses' getters, which read it
 * to tell whether an import of their class is in progress.
 */
package com.tm.me.dao.base;

import android.util.Xml;

import com.tm.me.MEApplication;
import com.tm.me.config.StoragePaths;
import com.tm.me.base.InjectXML;
import com.tm.me.crash.AppLog;
import com.tm.me.dao.DataDictionaryDao;
import com.tm.me.dao.DataDictionaryVersion;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BaseDataSupport extends DataSupport {
	
	/**
	 * @Fields isImportedMap : 标记当前表的xml是否加载到数据库中
	 */
	protected static Map<Class, Boolean> isImportedMap = new LinkedHashMap<Class, Boolean>();
	
	
	/**
	 * Subclasses return the base name of their XML file; the null default makes init do nothing.
	 */
	public String getXmlTableName(){
		return null;
	}
	
	/**
	 * Only logs an IOException, so cleanup in catch and finally blocks cannot throw; a null
	 * stream, such as one that was never opened, is ignored.
	 */
	private static void closeQuietly(Closeable c){
		if(c==null)
			return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 将xml数据表导入数据库：xml文件不存在时从assets复制，
	 * 数据库中已有数据且版本不低于xml版本时不重新导入。
	 * 字段通过InjectXML注解用反射填充。
	 */
	public void init(){
		if(getXmlTableName()==null)
			return;
		// Marks this class as importing; the up-to-date return and the final block set it back to
		// true.
		isImportedMap.put(this.getClass(), false);
		String tableName = getXmlTableName();
		File destFile = new File(StoragePaths.dataDir + "/" 
		        + tableName+ ".xml");
		// The asset is copied only when no copy exists yet, so an existing file in the data
		// directory is used as it is.
		if(!destFile.exists()){
			InputStream in = null;
			FileOutputStream fos = null;
			try {
				in = MEApplication.getContext().getAssets().open("data/"
		                + tableName+ ".xml");
		        // Copies in 1024-byte chunks; count is how many bytes the last read filled.
		        byte[] bytes = new byte[1024];
		        int count;
		        fos = new FileOutputStream(destFile);
		        while((count = in.read(bytes)) != -1) {
		            fos.write(bytes, 0, count);
		        }
		        fos.flush();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// A failed copy is closed and deleted, so the next init retries instead of reading
				// a truncated file.
				closeQuietly(fos);
				destFile.delete();
			} catch (IOException e) {
				e.printStackTrace();
				closeQuietly(fos);
				destFile.delete();
			} finally {
				closeQuietly(in);
				closeQuietly(fos);
			}
			
		}
		//xml中的版本号
		int latestVersion = -1;
		//筛选出是否已有数据存入数据库
		BaseDataSupport t = DataSupport.findFirst(this.getClass());
		// Versions are compared only when the table already has a row; an empty table goes
		// straight to a full import.
		if(t!=null){
			//当前版本号
			DataDictionaryVersion DDVersion = DataDictionaryDao.findDictionaryVersionByTabName(tableName);
			// Stays -1 when no version was recorded for this table.
			int currentVersion = -1;
			if(DDVersion!=null)
				currentVersion = DDVersion.getVersion();
			
			//查询最新版本号
			File xmlFile = new File(StoragePaths.dataDir + "/" 
	                + tableName+ ".xml");
			FileReader fr = null;
			try {
				fr = new FileReader(xmlFile);
				XmlPullParser xmlPullParser = Xml.newPullParser();
				xmlPullParser.setInput(fr);
				int eventType = xmlPullParser.getEventType();
				boolean done = false;
				// Scans only until the first version element and takes the text right after its
				// start tag.
				while(eventType!=XmlPullParser.END_DOCUMENT&&!done){
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if(XmlPullParser.START_TAG == eventType&&xmlPullParser.getName().equals("version")){
							eventType = xmlPullParser.next();
							latestVersion = Integer.parseInt(xmlPullParser.getText());
							done = true;
						}
						break;
					default:
						break;
					}
					// After a match the parser already sits on the version text, so the loop stops
					// without advancing.
					if(!done)
						eventType = xmlPullParser.next();
				}
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} finally {
				closeQuietly(fr);
			}
			// Example: recorded 2 and file 3 clears the table and falls through to reimport;
			// recorded 3 and file 3, or an unreadable version (latestVersion still -1), keeps the
			// rows.
			if(currentVersion<latestVersion){
				DataSupport.deleteAll(this.getClass());
			}
			else{
				isImportedMap.put(this.getClass(), true);
				return;
			}
		}
		// Second pass over the same file, building one object per row element.
		XmlPullParser xmlPullParser = Xml.newPullParser();
		BaseDataSupport vt = null;
		List<BaseDataSupport> ts = null;
		FileInputStream fis = null;
		
		try {
			// If no file exists because the copy failed, this throws and the catch below logs it,
			// so the table is left as it was.
			fis = new FileInputStream(StoragePaths.dataDir + "/" 
	                + tableName+ ".xml");
			xmlPullParser.setInput(fis, "UTF-8");
			int eventType = xmlPullParser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT){
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					ts = new ArrayList<BaseDataSupport>();
					break;
				case XmlPullParser.START_TAG:
					if(xmlPullParser.getName().equals("row")){
						// Each row is created with newInstance, so subclasses need an accessible
						// no-argument constructor.
						vt = (BaseDataSupport) this.getClass().newInstance();
					}
					else{
						String fieldName = xmlPullParser.getName();
						for(Field field : this.getClass().getDeclaredFields()){
							// Only this class's own declared fields are searched, so inherited
							// InjectXML fields are never filled; a tag with no matching field is
							// skipped.
							if(field.isAnnotationPresent(InjectXML.class)&&fieldName.equals(field.getAnnotation(InjectXML.class).name())){
								field.setAccessible(true);
								// Moves onto the element's text; the outer next() then moves past
								// it.
								eventType = xmlPullParser.next();
								// An element with no text makes getText null, which parseInt
								// rejects, and that exception ends the whole import through the
								// catch below; types other than int, long and String are only
								// logged.
								if(field.getType()==Integer.class||"int".equals(field.getType().getName())){
									field.set(vt, Integer.parseInt(xmlPullParser.getText()));
								}else if(field.getType()==Long.class||"long".equals(field.getType().getName())){
									field.set(vt, Long.parseLong(xmlPullParser.getText()));
								}else if(field.getType()==String.class){
									field.set(vt, xmlPullParser.getText());
								}else{
									AppLog.e("%s%s", "no match for this type name:",field.getType());
								}
								break;
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					// A row is added only at its end tag, after its child tags have set its
					// fields.
					if(xmlPullParser.getName().equals("row")){
						ts.add(vt);
						vt = null;
					}
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}
			if(ts!=null){
				// Clearing again right before saving makes the import replace rows rather than add
				// to them.
				DataSupport.deleteAll(this.getClass());
				DataSupport.saveAll(ts);
				DataDictionaryVersion DDVersion = new DataDictionaryVersion();
				DDVersion.setTabName(tableName);
				// latestVersion is read only in the existing-data branch, so after an import into
				// an empty table the value recorded here is -1.
				DDVersion.setVersion(latestVersion);
				DataDictionaryDao.saveDictionaryVersion(DDVersion);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		finally{
			// Runs even after a failed parse, so getters decrypt from here on; a table cleared at
			// the version check and then not refilled stays empty.
			isImportedMap.put(this.getClass(), true);
			closeQuietly(fis);
		}
		
	}
}
