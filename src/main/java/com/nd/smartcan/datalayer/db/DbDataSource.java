/*
 * Serves pages of rows from a SQLite query whose text carries named placeholders. Each retrieval
 * goes through three steps. It expands placeholders and <delif> markers with replaceArgument,
 * counts the full result with a derived count(*) query, then fetches one page with LIMIT/OFFSET.
 * The cursor becomes a ListMapResult through the SDK's data source factory. The page counter mPage
 * and the last result mResult are base-class state advanced by each retrieval call, and each
 * result records total, page and whether more rows remain in this source.
 */
package com.nd.smartcan.datalayer.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nd.smartcan.datalayer.DataSourceBase;
import com.nd.smartcan.datalayer.ListMapResult;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.utilities.language.JSONUtils;
import com.nd.utilities.logger.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DbDataSource extends DataSourceBase {
    private String mKeyField = "key";

    private String mSql;

    /**
     * Defaults to the database that is current when the object is built; the two-argument
     * constructor replaces it.
     */
    private SQLiteDatabase mDb = DbManager.instance().getDb();

    public DbDataSource(String sql) {
        super();
        mSql = sql;
    }
    
    public DbDataSource(String sql, SQLiteDatabase dataSource) {
    	super();
        mDb = dataSource;
        mSql = sql;
    }

    /**
     * Builds a count query from the expanded SQL by keeping the text from the first " from " (in
     * any case) up to the last lowercase "order by", when that comes after it. For example,
     * "select a from t where x=1 order by a" becomes "select count(*)  from t where x=1 ". With no
     * " from ", the whole query is wrapped as a subquery. Returns 0 when the cursor is null or
     * empty.
     */
    final int getTotalCount() {
        String sql = replaceArgument(mBindParam, mSql);

        Matcher fromMatcher = Pattern.compile(" from ", Pattern.CASE_INSENSITIVE).matcher(sql);
        int fromPos = fromMatcher.find() ? fromMatcher.start() : -1;
        int orderByPos = sql.lastIndexOf("order by");

        String sqlCount = "select count(*) ";

        if (fromPos == -1) {
            sqlCount += "from (" + sql + ")";
        } else if (orderByPos == -1 || orderByPos < fromPos) {
            sqlCount += sql.substring(fromPos);
        } else {
            sqlCount += sql.substring(fromPos, orderByPos);
        }

        Cursor cursor = mDb.rawQuery(sqlCount, null);

        int resultCount = 0;

        if (cursor != null) {
            if (cursor.moveToNext()) {
                resultCount = cursor.getInt(0);
            }

            cursor.close();
        }
        return resultCount;
    }

    /**
     * Replaces each key of bindParam literally at every place it appears in the SQL, so keys must
     * be distinct markers. Numbers and strings go in as text, and maps and lists as JSON. Any
     * other type, null, or a failed conversion becomes an empty string.
     */
    public static String replaceArgument(Map<String, Object> bindParam, String sql) {
        if (bindParam == null) {
            return sql;
        }
        Iterator<String> iter = bindParam.keySet().iterator();
        String sqlString = sql;

        while (iter.hasNext()) {
            String key = iter.next();
            Object obj = bindParam.get(key);
            String value = "";
            if (obj instanceof Number) {
                value = obj.toString();
            } else if (obj instanceof String) {
                value = (String) obj;
            } else if (obj instanceof Map) {
                try {
                    value = JSONUtils.map2jsonStr((Map) obj);
                } catch (Exception e) {
                    Logger.e(DbDataSource.class, "convert bind map value to string failed for " + key);
                    e.printStackTrace();
                }
            } else if (obj instanceof List<?>) {
                try {
                    value = JSONUtils.list2jsonStr((List<?>) obj);
                } catch (Exception e) {
                    Logger.e(DbDataSource.class, "convert bind list value to string failed for " + key);
                    e.printStackTrace();
                }
            } else {
                Logger.e(DbDataSource.class, "unsupport bind value type for " + key + " :");
            }

            sqlString = sqlString.replace(key, value);
        }

        // 一些特殊的替换
        // 替换<delif...>
        Pattern p = Pattern.compile("<delif:([^ \\/]*) +([^\\/]*)\\/>");
        Matcher m = p.matcher(sqlString);
        String dstValue = "";
        String condition = "";
        String srcValue = "";
        int pos = 0;

        // Each <delif:A=B text/> marker becomes " 1=1 " when A equals B ignoring case, and
        // otherwise becomes just its text. For example, "<delif:0=0 and age>5/>" gives " 1=1 ",
        // while "<delif:3=0 and age>5/>" gives "and age>5". Markers whose condition has no "="
        // stay unchanged, and the text part cannot contain a slash.
        while (m.find()) {
            srcValue = m.group();
            condition = m.group(1);
            dstValue = m.group(2);
            pos = condition.indexOf("=");

            if (pos != -1) {
                String key = condition.substring(0, pos);
                String value = condition.substring(pos + 1);

                if (key.equalsIgnoreCase(value)) {
                    sqlString = sqlString.replace(srcValue, " 1=1 ");
                } else {
                    sqlString = sqlString.replace(srcValue, dstValue);
                }
            }
        }

        Logger.d(DbDataSource.class, "after replace:" + sqlString);

        return sqlString;
    }

    @Override
    public boolean hasRefreshResult() {
        return false;
    }

    @Override
    public boolean haveNextPage() {
        return false;
    }

    /**
     * Page indexes act as zero-based offsets, so page size 20 and page 2 give "limit 20 offset
     * 40". A page size of zero or less returns every row.
     */
    protected ListMapResult nextPage(int page) {
        String sql = replaceArgument(mBindParam, mSql);

        if (mPageSize > 0) { // mPageSize不大于0表示不使用分页功能
            sql += String.format(" limit %1$d offset %2$d", mPageSize, page * mPageSize);
        }
        
        Log.d("frame", sql);

        Cursor cursor = mDb.rawQuery(sql, null);

        return SdkManager.sharedManager().DataSourceFactory().makeListResult(cursor);
    }

    @Override
    public IDataResult nextPage(boolean isSimulateEof) {
        return null;
    }

    @Override
    public void nextPageAsync(final IDataSource.IDataSourceRetrieveListener listener) {
    }
    
    @Override
    public void nextPageWithCompletion(IDataSource.IDataSourceComplete complete) {
        // Advances mPage before querying, so each call reads the following page; the count query
        // also runs on every call.
        mPage++;
        int page = mPage;
        int pageSize = mPageSize;

        int total = getTotalCount();

        mResult = nextPage(mPage);

        mResult.setTotal(total);
        mResult.setPage(page);
        mResult.setPageSize(pageSize);
        mResult.setHasNextSource(false);
        mResult.setAlias(mAlias);
        mResult.setActionField(mActionField);

        // More rows remain when the total exceeds the rows through this page. With total 45 and
        // size 20, page 1 gives true (45 > 40) and page 2 gives false (45 > 60).
        if (total > (page + 1) * pageSize) {
            mResult.setCanLoadMoreInCurrentDs(true);
        } else {
            mResult.setCanLoadMoreInCurrentDs(false);
        }

        addToAllResult(mResult);
        
        if (complete != null) {
        	// The callback runs synchronously on the calling thread, after the result is stored
        	// and added to the accumulated results.
        	complete.completion(this);
        }
    }

    @Override
    public IDataResult retrieveData(boolean isSimulateEof) {
        // Same steps as nextPageWithCompletion, but the new page is returned instead of reported
        // through a callback.
        mPage++;
        int page = mPage;
        int pageSize = mPageSize;

        int total = getTotalCount();

        mResult = nextPage(mPage);

        mResult.setTotal(total);
        mResult.setPage(page);
        mResult.setPageSize(pageSize);
        mResult.setHasNextSource(false);
        mResult.setAlias(mAlias);
        mResult.setActionField(mActionField);

        if (total > (page + 1) * pageSize) {
            mResult.setCanLoadMoreInCurrentDs(true);
        } else {
            mResult.setCanLoadMoreInCurrentDs(false);
        }

        addToAllResult(mResult);
        return mResult;
    }
    
    @Override
    public void retrieveDataAsync(final IDataSource.IDataSourceRetrieveListener listener, boolean isSimulateEof) {
        // mPage is advanced and captured on the calling thread, so the worker queries the page
        // number current at call time even if another call advances it meanwhile.
        mPage++;
        final int page = mPage;
        final int pageSize = mPageSize;

        Thread thread = new Thread() {
            @Override
            public void run() {
                int total = getTotalCount();

                ListMapResult result = nextPage(page);

                result.setTotal(total);
                result.setPage(page);
                result.setPageSize(pageSize);
                result.setHasNextSource(false);
                result.setAlias(mAlias);
                result.setActionField(mActionField);

                if (total > (page + 1) * pageSize) {
                    result.setCanLoadMoreInCurrentDs(true);
                } else {
                    result.setCanLoadMoreInCurrentDs(false);
                }

                mResult = result;
                addToAllResult(result);

                // Both listener callbacks run on the worker thread, not the caller's, and listener
                // must not be null.
                listener.onCacheDataRetrieve(DbDataSource.this, result, false, null);

                listener.done(DbDataSource.this);
            }
        };

        thread.start();
    }

    public void setKeyField(String keyField) {
        mKeyField = keyField;
    }
}
