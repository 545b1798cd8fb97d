/*
 * ValueMapper that returns bucket 2 when maxima is at least 2 and bucket 4 otherwise, so 1.5 gives
 * 4.
 */
package com.tm.me.module.growth;

import com.tm.me.widget.ValueMapper;

class SpanResolverA implements ValueMapper {
    final AttentionCampFragment host;

    SpanResolverA(AttentionCampFragment fragment) {
        host = fragment;
    }

    @Override
    public int toBucket(float maxima) {
        return maxima >= 2.0F ? 2 : 4;
    }
}
