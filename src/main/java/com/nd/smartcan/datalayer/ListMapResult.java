/*
 * Holds a list of result rows, each an IDataObject, and reads fields from the row selected by
 * mPointer, which starts at -1, before the first row. Callers step through rows with next() or
 * jump with moveTo(), then read typed values, which go through objectForField after the alias map
 * turns the requested name into the stored key. Paging state (page, page size and two more-data
 * flags) is set from outside and combined in canLoadMore(). makeDataLayerWithIndex copies one row
 * into a new single-row ListMapDataSource inside a fresh DataLayerBase.
 */
package com.nd.smartcan.datalayer;

import android.database.Cursor;

import com.nd.smartcan.datalayer.interfaces.IActionInterface;
import com.nd.smartcan.datalayer.interfaces.IDataObject;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.tools.PojoConverter;
import com.nd.smart.commons.util.database.DbHelper;
import com.nd.utilities.logger.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ListMapResult implements IDataResult {
    protected List<IDataObject>				mAllItems;             //所有实体

    /**
     * Maps a caller's field name to the key actually stored in the rows; getField falls back to
     * the name itself when it has no entry.
     */
    protected Map<String, String>			mAlias = null;
    protected Map<String, String>			mActionField = null;
    protected Map<String, Object>			mGlobal = null;
    protected int                           mPage = -1;            // page current result refers to, -1 if not paged
    protected int                           mPageSize = 20;        // default page size
    protected int                           mTotal = 0;            // total count of record, if any

    protected boolean                       mHasNextSource = false;      // if has more datapool
    /**
     * Consulted by canLoadMore only when neither the next-source flag, a zero page size nor an
     * unpaged result (mPage of -1) has already decided the answer.
     */
    private boolean                         mCanLoadMoreInCurrentDs = false; // if current datapool has more dataset

    /**
     * -1 means no row is selected yet; isPointerAtBegin tests for it, and fixPointer turns it into
     * 0 so model() and getPojo() read the first row.
     */
    protected int                           mPointer = -1;          //data iterator pointer
    
    protected Map<Integer, IDataObject>     mAllItemIndex;         //所有实体

    protected String						mJsConvertFile = null;
    protected Object                        mJsContext = null;     // value for js
    
    /**
     * 构造函数
     */
    public ListMapResult() {
        mAllItems = new ArrayList<>();
    }

    /**
     * 根据游标构造结果数据
     * @param cursor
     */
    public ListMapResult(Cursor cursor) {
        mAllItems = new ArrayList<>();
        // Reads from the cursor's current position onward, one map per row, and leaves the cursor
        // after its last row for the caller.
        while (cursor.moveToNext()) {
            Map<String, Object> dict = DbHelper.getResultDictionary(cursor);
            MapObject item = new MapObject(dict);
            mAllItems.add(item);
        }
        mPointer = -1;
    }
    
    public ListMapResult(List<IDataObject> allItems) {
        // Keeps the caller's list itself, so addItem and addResult also change that list.
        mAllItems = allItems;
        mPointer  = -1;
    }

    public ListMapResult(List<Map<String, Object>> allItems, boolean resetPointer) {
        mAllItems = new ArrayList<>();
        // Each map is wrapped, not copied, so later put() calls on a row write into the caller's
        // map.
        Iterator<Map<String, Object>> it = allItems.iterator();
        while (it.hasNext()) {
            Map<String, Object> dict = it.next();
            MapObject item = new MapObject(dict);
            mAllItems.add(item);
        }
        mPointer  = -1;
    }

    @Override
	public void moveTo(int pos){
        // Clamps into range: with 5 rows, pos 9 becomes 4 and pos -3 becomes 0. With no rows
        // count()-1 is -1, which then becomes 0, so field readers see an out-of-range pointer and
        // return null.
        if (pos >= count()) {
            pos = count() - 1;
        }
    	mPointer = (pos<0)? 0: pos;
    }
    
    @Override
    public boolean next() {
        // With 3 rows and the pointer at -1, three calls return true and leave it at 0, 1 and 2;
        // the fourth returns false and the pointer stays at 2.
        if (mPointer + 1 < mAllItems.size()) {
            ++mPointer;
            return true;
        }
        return false;
    }

    @Override
    public Map<String, String> actionField() {
        return mActionField;
    }

    @Override
    public IActionInterface actionForField(String field, Object obj) {
        return null;
    }

    @Override
    public void addItem(IDataObject obj) {
        mAllItems.add(obj);
    }

    @Override
    public void addResult(List<IDataObject> objs) {
        mAllItems.addAll(objs);
    }

    @Override
    public Map<String, String> alias() {
        return mAlias;
    }

    @Override
    public List<IDataObject> allItems() {
        return mAllItems;
    }
    
    @Override
    public boolean canLoadMore() {
        // Checked in order: another source means more; a page size of 0 means all is loaded; no
        // page number means unpaged, so more is assumed; otherwise the current source's flag
        // decides.
        if (hasNextSource()) return true;       // should has next source
        if (mPageSize == 0) return false;       // if already load all
        if (mPage == -1)    return true;        // if not run page concept
        
        return canLoadMoreInCurrentDs();
    }
    
    @Override
    public boolean canLoadMoreInCurrentDs() {
        return mCanLoadMoreInCurrentDs;
    }

    @Override
    public int count() {
        return mAllItems.size();
    }

    @Override
    public void fixPointer() {
        if (mPointer == -1)
            mPointer = 0;
    }

    protected String getField(String field) {
        if (mAlias != null) {
            String tmpNew = mAlias.get(field);
            if (tmpNew != null) {
                field = tmpNew;
            }
        }
        return field;
    }

    @Override
    public Map<String, Object> getGlobal() {
        return mGlobal;
    }

    @Override
    public final int getPage() {
        return mPage;
    }
    
    @Override
    public <T> T getPojo(Class<T> clazz) {
        // Moves a pointer still at -1 to the first row, so a call before next() converts row 0;
        // the unchecked cast relies on the converter returning an instance of clazz.
        fixPointer();
        IDataObject item = itemAtIndex(mPointer);
        if (item == null) {
            return null;
        }
        Object t =  PojoConverter.map2pojo(item.resultMap(), clazz);
        if (t == null) {
            return null;
        }

        return (T) t;
    }

    @Override
    public boolean hasNextSource() {
        return mHasNextSource;
    }

    @Override
    public String i18nStringForField(String field, String defaultValue) {
        return stringForField(field, defaultValue);
    }

    @Override
    public int intForField(String field, int defaultValue) {
        Object levelObj = objectForField(field);
        // An empty string counts as missing, so the default is returned; any other value is parsed
        // from its text, so "12" gives 12, while text such as "3.0" or "abc" throws
        // NumberFormatException.
        if (levelObj == null || levelObj.equals(""))
            return defaultValue;
        return Integer.valueOf(levelObj.toString());
    }
    
    @Override
    public boolean isPointerAtBegin() {
        return mPointer == -1;
    }

    @Override
    public IDataObject itemAtIndex(int i) {
        List<IDataObject> items = allItems();
        if ((i < 0) || (i >= items.size()))
            return null;
        return items.get(i);
    }

    @Override
    public long longForField(String field, long defaultValue) {
        Object levelObj = objectForField(field);
        if (levelObj == null || levelObj.equals(""))
            return defaultValue;
        return Long.valueOf(levelObj.toString());
    }
    
    @Override
    public DataLayerBase makeDataLayerWithCurrentRecord(String name){
    	// Uses the pointer as it is, without fixPointer, so at -1 no row is found and the error is
    	// logged instead.
    	return makeDataLayerWithIndex(name, mPointer);
    }

    @Override
    public DataLayerBase makeDataLayerWithIndex(String name, int index){
        ListMapDataSource ds = makeDataSourceWithIndex(index);
    	DataLayerBase dl = new DataLayerBase();
    	dl.addDataSource(name, ds);
    	return dl;
    }
    
    protected ListMapDataSource makeDataSourceWithCurrentRecord(){
    	return makeDataSourceWithIndex(mPointer);
    }
    
    protected ListMapDataSource makeDataSourceWithIndex(int index){
    	ListMapDataSource ds = null;
    	// An out-of-range index gives no row, so null is returned after logging. The JS context is
    	// passed only when one was set, while the convert file is passed even when null.
    	IDataObject o = itemAtIndex(index);
    	if (o != null) {
    		List<IDataObject> dl = new ArrayList<IDataObject>();
    		dl.add(o);
            ds = new ListMapDataSource(dl);          

        	ds.setJsConvertorFile(mJsConvertFile);
        	if(mJsContext != null){
        		ds.setJsContext(mJsContext);
        	}
            ds.nextPageWithCompletion(null);
    	} else {
    		Logger.e(this.getClass(), "No valid record to make datasource");
    	}

    	return ds;
    }
    
    public Map<String, Object> model(){
        // Unlike objectForField, this first moves a -1 pointer to row 0, so it returns the first
        // row before next() is called.
        fixPointer();
        IDataObject data = itemAtIndex(mPointer);
        if (data == null) {
            return null;
        }
        return data.resultMap();
    }

    @Override
    public String nameForField(String field) {
        return "";
    }

    @Override
    public Object objectForField(String field) {
        Object obj = null;
        field = getField(field);
        // Does not call fixPointer, so before the first next() or moveTo() every field reads as
        // null.
        if (mPointer < 0 || mPointer >= mAllItems.size()) {
            return null;
        }
        if (mAllItems.get(mPointer).get(field) == null) {
            return null;
        }
        obj = mAllItems.get(mPointer).get(field);
        return obj;
    }

    @Override
    public String rawData() {
        return "";
    }

    @Override
    public Map<String, Object> resultDictionary() {
        // Null when the pointer is before the first row, past the end, or the row itself is null.
        if (mPointer < 0 || mPointer >= mAllItems.size()) {
            return null;
        }
        
        IDataObject item = mAllItems.get(mPointer);
        if (item == null) {
            return null;
        }
        
        return item.resultMap();
    }

    @Override
    public void setActionField(Map<String, String> value) {
        mActionField = value;
    }

    @Override
    public void setAlias(Map<String, String> value) {
        mAlias = value;
    }
    
    @Override
    public void setCanLoadMoreInCurrentDs(boolean canLoadMore) {
        mCanLoadMoreInCurrentDs = canLoadMore; 
    }
    
    @Override
    public void setGlobal(Map<String, Object> value) {
        mGlobal = value;
    }
    
    @Override
    public void setHasNextSource(boolean hasNextSource) {
        mHasNextSource = hasNextSource;
    }

    @Override
    public void setJsContext(Object obj) {
    	mJsContext = obj;
    }
    
	@Override
	public void setJsConvertFile(String jsFile) {
		this.mJsConvertFile = jsFile;
	}

    @Override
    public final void setPage(int page) {
        mPage = page;
    }

    @Override
    public final void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }    

    @Override
    public void setTotal(int total) {
        mTotal = total;
    }

    @Override
    public String stringForField(String field, String defaultValue) {
        // Non-null values of any type come back through toString, so the number 5 gives "5"; only
        // a missing field or unselected row yields the default.
        Object obj = objectForField(field);
        if (obj != null)
            return obj.toString();
        return defaultValue;
    }

    @Override
    public int total() {
        return mTotal;
    }

}
