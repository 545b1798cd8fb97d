/*
 * Maps a score to one of two buckets: 2 for scores of 2.0 or more and 4 otherwise, so 1.5 gives 4.
 */
package com.tm.me.module.growth;

import com.tm.me.widget.ValueMapper;

class ScoreLevelMapper implements ValueMapper {
    ScoreLevelMapper(GrowthReportFragment owner) {
        this.owner = owner;
    }

    @Override
    public int toBucket(float score) {
        return score >= 2.0f ? 2 : 4;
    }

    final GrowthReportFragment owner;
}
