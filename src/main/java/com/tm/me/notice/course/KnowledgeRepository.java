/*
 * Converts knowledge data read through KnowledgePointDao and KnowledgeScopeDao into HKnowledge,
 * HKnowledgeKeyWord and HKnowledgeComics models and passes them to a ResultCallback synchronously,
 * on the calling thread. loadKnowledgeList and searchKnowledge both replace the shared
 * knowledgeList cache, which isReady and getKnowledgeList read. Those two readers therefore
 * reflect whichever load ran last. Keywords are cached separately after the first non-empty load,
 * while scope lookups and comic details are built fresh on each call and never cached.
 */
package com.tm.me.notice.course;

import com.tm.me.api.KnowledgeApi;
import com.tm.me.base.ContextProvider;
import com.tm.me.dao.KnowledgePointDao;
import com.tm.me.dao.KnowledgeScopeDao;
import com.tm.me.dao.base.Comics;
import com.tm.me.dao.base.Keyword;
import com.tm.me.dao.base.KnowledgePoint;
import com.tm.me.module.common.ResultCallback;
import com.tm.me.request.HKnowledge;
import com.tm.me.request.HKnowledgeComics;
import com.tm.me.request.HKnowledgeKeyWord;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeRepository extends ContextProvider implements KnowledgeApi {

	private int category;
	private String keyword;
	/**
	 * Shared cache written by loadKnowledgeList and searchKnowledge; it stays null until one of
	 * them has produced a list.
	 */
	private List<HKnowledge> knowledgeList;
    /**
     * Keyword cache filled lazily by loadKeyWords; an empty list counts as not loaded and triggers
     * a reload.
     */
    private List<HKnowledgeKeyWord> keywordList;

	@Override
	public void loadKnowledgeList(int category,
			ResultCallback<List<HKnowledge>> callback) {

		this.category = category;
		List<KnowledgePoint> list = KnowledgePointDao
				.findKnowledgePointsByKeywordId(category);
		// When the DAO returns null, the cached list is cleared and the callback receives an
		// empty list.
		if (list != null) {
			// Each KnowledgePoint becomes one HKnowledge in the same order, with all seven fields
			// copied, including type and url.
			List<HKnowledge> models = new ArrayList<HKnowledge>();
			for (KnowledgePoint kp : list) {
				HKnowledge model = new HKnowledge();
				model.setCategory(kp.getCategory());
				model.setContent(kp.getContent());
				model.setId(kp.getKnowledge_id());
				model.setSummary(kp.getSummary());
				model.setTitle(kp.getTitle());
				model.setType(kp.getType());
				model.setUrl(kp.getUrl());
				models.add(model);
			}
			knowledgeList = models;
		} else {
			knowledgeList = new ArrayList<HKnowledge>();
		}
		callback.onResult(knowledgeList);
	}

	@Override
	public void loadKnowledgeListByKey(int data, String key,
			ResultCallback<List<HKnowledge>> callback) {

		// Unlike the other list loaders, this result is not stored in knowledgeList, so isReady
		// and getKnowledgeList are unaffected by it.
		List<KnowledgePoint> list = KnowledgeScopeDao
				.findKnowledgePointsByScope(data, key);
		List<HKnowledge> models = new ArrayList<HKnowledge>();
		// On a null or empty result the callback receives an empty list.
		if (list == null || list.size() == 0) {
			callback.onResult(models);
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			// Only title, content, summary, id and category are copied; type and url stay unset on
			// these models.
			HKnowledge model = new HKnowledge();
			model.setTitle(list.get(i).getTitle());
			model.setContent(list.get(i).getContent());
			model.setSummary(list.get(i).getSummary());
			model.setId(list.get(i).getKnowledge_id());
			model.setCategory(list.get(i).getCategory());
			models.add(model);

		}
		callback.onResult(models);
	}

	@Override
	public void loadKeyWords(ResultCallback<List<HKnowledgeKeyWord>> callback) {

		// Reloads when the cache is null or empty, so a DAO that returns no keywords is queried
		// again on every call.
		if (keywordList == null || keywordList.size() == 0) {
			keywordList = new ArrayList<HKnowledgeKeyWord>();
			List<Keyword> keys = KnowledgePointDao.findAllKeywords();

			for (Keyword k : keys) {
				HKnowledgeKeyWord model = new HKnowledgeKeyWord();
				model.setId(k.getKeyId());
				model.setWord(k.getWord());
				keywordList.add(model);
			}

		}
		callback.onResult(keywordList);
	}

	@Override
	public void searchKnowledge(String keyword,
			ResultCallback<List<HKnowledge>> callback) {

		this.keyword = keyword;
		List<KnowledgePoint> list = KnowledgePointDao
				.searchKnowledgePoints(keyword);
		// When the DAO returns null the cache is left untouched, so the callback gets the previous
		// list, or null if nothing was loaded yet.
		if (list != null) {
			List<HKnowledge> models = new ArrayList<HKnowledge>();
			for (KnowledgePoint kp : list) {
				HKnowledge model = new HKnowledge();
				model.setCategory(kp.getCategory());
				model.setContent(kp.getContent());
				model.setId(kp.getKnowledge_id());
				model.setSummary(kp.getSummary());
				model.setTitle(kp.getTitle());
				model.setType(kp.getType());
				model.setUrl(kp.getUrl());
				models.add(model);
			}
			knowledgeList = models;
		}
		callback.onResult(knowledgeList);
	}

    @Override
    public boolean isReady() {
        // True only after a load left at least one item in the cache; an empty result from
        // loadKnowledgeList also counts as not ready.
        return knowledgeList != null && knowledgeList.size() != 0;
    }

	@Override
	public List<HKnowledge> getKnowledgeList() {
		return knowledgeList;
	}
	
	@Override
	public void loadKnowledgeDetail(int knowledgeid, ResultCallback<HKnowledge> callback) {
		List<Comics> comics = KnowledgeScopeDao.findComicsByKnowledgeId(knowledgeid);
		List<HKnowledgeComics> comicses = new ArrayList<HKnowledgeComics>();
		// With no comics the callback receives null.
		if (comics == null || comics.size() == 0) {
			callback.onResult(null);
			return;
		}
		for (int i = 0; i < comics.size(); i++) {
			HKnowledgeComics comic = new HKnowledgeComics();
			comic.setDialog(comics.get(i).getDialog());
			comic.setId(comics.get(i).getId());
			comic.setKnowledgeId(comics.get(i).getKnowledgeId());
			comic.setSequence(comics.get(i).getSequence());
			comic.setType(comics.get(i).getType());
			comicses.add(comic);
		}
		if (comicses == null || comicses.size() == 0) {
			return;
		}
		// The returned HKnowledge carries only the comics; title, content and the other fields
		// stay unset, so callers needing them must keep the list entry they started from.
		HKnowledge knowledge = new HKnowledge();
		knowledge.setComics(comicses);
		callback.onResult(knowledge);
	}
}
