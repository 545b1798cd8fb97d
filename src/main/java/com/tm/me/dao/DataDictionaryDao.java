/*
 * Keeps one DataDictionaryVersion row per table name. Lookups return the first row whose tabName
 * matches, and saving deletes that row before storing the new one.
 */
package com.tm.me.dao;

import java.util.List;

import org.litepal.crud.DataSupport;

public class DataDictionaryDao {

    public static DataDictionaryVersion findDictionaryVersionByTabName(String tabName) {
        List<DataDictionaryVersion> dataDictionaryVersions = DataSupport
                .where(" tabName = ?", tabName)
                .find(DataDictionaryVersion.class);

        if (dataDictionaryVersions == null || dataDictionaryVersions.size() == 0) {
            return null;
        }

        return dataDictionaryVersions.get(0);
    }

    /**
     * Replace by name: only the first existing row with the same tabName is deleted, then
     * dataDictionary is saved. dataDictionary must not be null, because its tab name is read
     * first.
     */
    public static void saveDictionaryVersion(DataDictionaryVersion dataDictionary)
    {
        DataDictionaryVersion existing = findDictionaryVersionByTabName(dataDictionary.getTabName());
        if(existing!=null){
            existing.delete();
        }
        dataDictionary.save();
    }

}
