/*
 * ValueMapper with the same rule as SpanResolverA: maxima of 2 or more gives bucket 2, smaller
 * values give 4.
 */
package com.tm.me.module.growth;

import com.tm.me.widget.ValueMapper;

class SpanResolverB implements ValueMapper {
    final AttentionCampFragment host;

    SpanResolverB(AttentionCampFragment fragment) {
        host = fragment;
    }

    @Override
    public int toBucket(float maxima) {
        return maxima >= 2.0F ? 2 : 4;
    }
}
