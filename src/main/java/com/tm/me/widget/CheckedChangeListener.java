package com.tm.me.widget;

/**
 * 开关选中改变监听接口
 */
public interface CheckedChangeListener {
	
    /**
     * 开关选中改变
     * 
     * @param checked
     *          is checked
     */
	public void onCheckedChanged(WiperSwitch source, boolean checked);
}
