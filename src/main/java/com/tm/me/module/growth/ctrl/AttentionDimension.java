/*
 * Static helpers that build attention dimension titles from numeric type codes, map an age in
 * years to an age group from 1 to 4, and supply the minimum level 3, which TaskController compares
 * against a child's age.
 */
package com.tm.me.module.growth.ctrl;

public class AttentionDimension {
    private static String attentionLabel = "注意力";

    public static int getMinLevel() {
        return 3;
    }

    public static String getDimensionTitle(int type) {
        return attentionLabel + getDimensionName(type);
    }

    /**
     * Codes without a case, such as 10 to 12, 14 or negatives, return an empty string, so
     * getDimensionTitle then gives the bare label.
     */
    public static String getDimensionName(int type) {
        switch (type) {

            case 1:
                return "稳定性";
            case 2:
                return "广度";
            case 3:
                return "选择";
            case 4:
                return "转移";
            case 5:
                return "抗干扰";
            case 6:
                return "缺陷";
            case 7:
                return "多动";
            case 8:
                return "学习";
            case 9:
                return "活动";
            case 0:
                return "综合";
            case 13:
                return "分配";
        }
        return "";
    }

    public static int getAgeGroup(int age) {
        // 2-3岁
        if(age >= 2 && age <= 3){
            return 1;
        }
        // 4-6岁
        else if(age >= 4 && age <= 6){
            return 2;
        }
        // 7-12岁
        else if(age >= 7 && age <= 12){
            return 3;
        }
        // 13-18岁
        else if(age >= 13 && age <= 18){
            return 4;
        }

        // Ages outside 2 to 18, for example 0, 1 or 19, fall back to group 1, the same as ages 2
        // to 3.
        return 1;
    }
}
