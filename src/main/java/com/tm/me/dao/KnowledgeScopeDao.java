/*
 * Resolves a scope id to KnowledgePoint rows in two steps. The KnowledgeScope table maps the scope
 * to knowledge ids, then each id is queried for points of the requested type and the hits are
 * concatenated. Comics for one knowledge id are fetched separately, with an empty result turned
 * into null.
 */
package com.tm.me.dao;

import com.tm.me.dao.base.Comics;
import com.tm.me.dao.base.KnowledgePoint;
import com.tm.me.dao.base.KnowledgeScope;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 按照scope_id和type 查满足的KnowledgePoint
 */
public class KnowledgeScopeDao {

    public static List<Comics> findComicsByKnowledgeId(int knowledge_id) {
        List<Comics> comics = DataSupport
                .where("knowledgeId = ?", String.valueOf(knowledge_id))
                .find(Comics.class);
        if (comics == null || comics.size() == 0) {
            return null;
        }
        return comics;
    }

    /**
     * Returns null when no KnowledgeScope row names this scope. It returns an empty list when
     * scopes exist but none of their knowledge ids has a point of this type. Points keep the order
     * of the scope rows, and a knowledge id listed twice for the scope contributes its points
     * twice.
     */
    public static List<KnowledgePoint> findKnowledgePointsByScope(int scope_id, String type) {
        List<KnowledgePoint> knowledgePoints;
        List<Integer> knowledgeIds = new ArrayList<Integer>();
        List<KnowledgeScope> knowledgeScopes;
        List<KnowledgePoint> knowledgePointsTemp;
        knowledgePoints = new ArrayList<KnowledgePoint>();
        knowledgeScopes = DataSupport
                .where("scope_id = ?", String.valueOf(scope_id)).find(KnowledgeScope.class);

        if (knowledgeScopes == null) {
            return null;
        } else {
            for (int index = 0; index < knowledgeScopes.size(); index++) {
                knowledgeIds.add((knowledgeScopes.get(index)).getKnowledge_id());
            }
        }
        if (knowledgeIds == null || knowledgeIds.size() == 0) {
            return null;
        }
        for (int index = 0; index < knowledgeIds.size(); index++) {
            knowledgePointsTemp = DataSupport
                    .where("knowledge_id = ? and type = ?", String.valueOf(knowledgeIds.get(index)), type)
                    .find(KnowledgePoint.class);
            if (knowledgePointsTemp == null || knowledgePointsTemp.size() == 0) {
                continue;
            } else {
                knowledgePoints.addAll(knowledgePointsTemp);
            }
        }
        return knowledgePoints;
    }

}
