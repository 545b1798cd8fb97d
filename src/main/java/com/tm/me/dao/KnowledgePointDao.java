/*
 * Looks up KnowledgePoint rows through keywords, either by a keyword id via the KnowledgeKeyword
 * link table or by free text matched against each linked keyword's word. The text search runs one
 * join over all rows and filters in Java, decrypting words that carry the encryption marker. It
 * then fills KnowledgePoint objects by reflection from the cursor's column names.
 */
package com.tm.me.dao;

import android.database.Cursor;

import com.tm.me.dao.base.Keyword;
import com.tm.me.dao.base.KnowledgeKeyword;
import com.tm.me.dao.base.KnowledgePoint;
import com.tm.me.utils.CipherUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class KnowledgePointDao {
    public static List<Keyword> findAllKeywords() {
        return DataSupport.findAll(Keyword.class);
    }

    public static List<KnowledgeKeyword> findKnowledgeKeywordsByKeywordId(int keywordId) {
        return DataSupport.where("keywordId=?", String.valueOf(keywordId)).find(KnowledgeKeyword.class);
    }

    /**
     * 根据关键词查询KnowledgePoint
     *
     * @param keyword 关键词
     */
    public static List<KnowledgePoint> searchKnowledgePoints(String keyword) {
        // The query has no filter on the keyword. k.word is selected last, so it is the final
        // column, which the loop reads by index.
        String sql = "select kp.*,k.word from KnowledgePoint kp,KnowledgeKeyword kk,Keyword k"
                + " where kp.knowledge_id=kk.knowledgeId and kk.keywordId=k.keyId  ";

        Cursor cursor = DataSupport.findBySQL(sql);
        List<KnowledgePoint> knowledgePointList = new ArrayList<KnowledgePoint>();
        // One point is built per matching join row, so a point linked to several matching keywords
        // appears several times.
        while (cursor.moveToNext()) {
            KnowledgePoint knowledgePoint = new KnowledgePoint();
            String wordValue = cursor.getString(cursor.getColumnCount() - 1);
            // Rows with a null or empty word are skipped.
            if (wordValue == null || "".equals(wordValue)) {
                continue;
            }

            // The marker's length is cut from the front of the value, so for "@ENCRYPTxyz" the
            // text "xyz" is what gets decrypted.
            if (wordValue.contains("@ENCRYPT")) {
                wordValue = CipherUtil.decrypt(wordValue.substring("@ENCRYPT".length()));
            }
            // A plain, case-sensitive substring test. keyword must not be null, since
            // String.contains throws on null.
            if (wordValue.contains(keyword)) {
                // Every column except the trailing word is copied into the field with the same
                // name. String fields get the text value and other fields get getInt. A column
                // with no matching field, or a value the field cannot take, is printed and
                // skipped.
                for (int i = 0; i < cursor.getColumnCount() - 1; i++) {
                    try {
                        Field field = KnowledgePoint.class.getDeclaredField(cursor.getColumnName(i));
                        field.setAccessible(true);
                        field.set(knowledgePoint, field.getType() == String.class ? cursor.getString(i) : cursor.getInt(i));
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                knowledgePointList.add(knowledgePoint);
            }
        }
        cursor.close();
        return knowledgePointList;
    }

    /**
     * Returns null only when the link lookup yields null. Otherwise the points of every linked
     * knowledge id are appended in link order, which can give an empty list.
     */
    public static List<KnowledgePoint> findKnowledgePointsByKeywordId(int keyId) {
        List<KnowledgeKeyword> knowledgeKeyWords = KnowledgePointDao.findKnowledgeKeywordsByKeywordId(keyId);
        if (knowledgeKeyWords != null) {
            List<KnowledgePoint> knowledgePointList = new ArrayList<KnowledgePoint>();
            for (KnowledgeKeyword knowledgeKeyword : knowledgeKeyWords) {
                List<KnowledgePoint> pointList = DataSupport.where("knowledge_id=?"
                        , String.valueOf(knowledgeKeyword.getKnowledgeId()))
                        .find(KnowledgePoint.class);
                knowledgePointList.addAll(pointList);
            }
            return knowledgePointList;
        }
        return null;
    }
}
