/*
 * Carries a carousel click. type is the item position from CarouselItemClickListener, and view
 * stays null when the one-argument constructor is used.
 */
package com.tm.me.module.common;

import com.tm.me.base.BaseBean;

public class ItemClickEvent extends BaseBean 
{
    private int type = 0;

    private Object view;

    public ItemClickEvent(int type)
    {
        this.type = type;
    }

    public ItemClickEvent(int type, Object view)
    {
        this(type);
        this.view = view;
    }

    public int getType()
    {
        return type;
    }

}
