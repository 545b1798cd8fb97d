/*
 * Maps questionnaire scores to levels with fixed threshold tables, chosen by age group.
 * scoreByType turns a single total into a band. scoreMapByType turns a map of per-dimension raw
 * scores into a map of levels, keyed by the same Integer keys. Each threshold chain is checked
 * from the highest band down, so the first match wins. The two level-1 bands for keys 6 and 7 are
 * inverted: a score at or above the cutoff gives 1.
 */
package com.tm.me.module.growth.evaluation;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Converts raw item scores into levels and raw totals into bands; the age group (1, 2 or 3)
 * picks which tables apply.
 */
public class ScoreCalculator {
    /**
     * Shared map keys for both the input and output maps. Because lookups use Integer.equals, a
     * caller's map keyed by plain boxed ints 1–9 matches them.
     */
    static Integer key1 = 1;
    static Integer key2 = 2;
    static Integer key5 = 5;
    static Integer key8 = 8;
    static Integer key9 = 9;
    static Integer key6 = 6;
    static Integer key7 = 7;
    static Integer key3 = 3;
    static Integer key4 = 4;

    /**
     * Age group 1 uses a two-band scale, groups 2 and 3 a four-band one; any other group throws
     * IllegalArgumentException.
     */
    public static int scoreByType( int ageGroup, int rawScore) {
        switch (ageGroup) {
            case 1:
                return lowAgeBand(rawScore);

            case 2:
                return scoreBandTwo(rawScore);
            case 3:
                return scoreBandThree(rawScore);

            default:
                // Any group other than 1, 2 or 3 throws instead of falling back to a default
                // table.
                throw new IllegalArgumentException("type error, type must be 1, 2 , 3, but type is: " + ageGroup);
        }
    }

    /**
     * Raw scores below 20 give band 1; for example, 19 gives 1 and 20 gives 2.
     */
    static int lowAgeBand(int rawScore) {

            if( rawScore < 20){
                return 1;
            }else {
                return 2;
            }
    }

    // 按年龄组将各项原始分换算为等级，年龄组1返回空表
    public static Map<Integer,Integer> scoreMapByType(int ageGroup, Map<Integer,Integer> origin) {

        // Age group 2 uses scoreGroupOne and age group 3 uses scoreGroupTwo; group 1 has no
        // per-dimension levels.
        switch (ageGroup) {
            case 1:
                return new LinkedHashMap<Integer, Integer>();

            case 2:
                return scoreGroupOne(origin);
            case 3:
                return scoreGroupTwo(origin);

            default:
                throw new IllegalArgumentException("type error: " + ageGroup);
        }
    }


    /**
     * The input map must hold keys 1, 2, 5, 8, 9, 6 and 7. Each value is unboxed to int, so a
     * missing key throws NullPointerException. The result keeps that insertion order.
     */
    static Map<Integer,Integer> scoreGroupOne(Map<Integer,Integer> origin){

        Map<Integer, Integer> map = new LinkedHashMap<Integer, Integer>();
        int key1Val = origin.get(key1);
        // For example, 17 fails the ≥ 21 test and passes ≥ 15, giving level 3; 9 falls through to
        // level 1.
        if(key1Val >= 21){
            map.put(key1,4);
        }else if(key1Val >= 15 && key1Val < 21){
            map.put(key1,3);
        }else if(key1Val >= 10 && key1Val < 15){
            map.put(key1,2);
        }else {
            map.put(key1,1);
        }
        int key2Val = origin.get(key2);
        if(key2Val >= 16){
            map.put(key2,4);
        }else if(key2Val < 16 && key2Val >= 10 ){
            map.put(key2,3);
        }else if(key2Val < 10 && key2Val >=8){
            map.put(key2,2);
        }else {
            map.put(key2,1);
        }
        int key5Val = origin.get(key5);

        if(key5Val >= 16){
            map.put(key5,4);
        }else if(key5Val < 16 && key5Val >= 10 ){
            map.put(key5,3);
        }else if(key5Val < 10 && key5Val >=9){
            map.put(key5,2);
        }else {
            map.put(key5,1);
        }
        int key8Val = origin.get(key8);
        if(key8Val >= 16){
            map.put(key8,4);
        }else if(key8Val < 16 && key8Val >= 10 ){
            map.put(key8,3);
        }else if(key8Val < 10 && key8Val >=8){
            map.put(key8,2);
        }else {
            map.put(key8,1);
        }
        int key9Val = origin.get(key9);
        if(key9Val >= 54){
            map.put(key9,4);
        }else if(key9Val < 54 && key9Val >= 40 ){
            map.put(key9,3);
        }else if(key9Val < 40 && key9Val >=30){
            map.put(key9,2);
        }else {
            map.put(key9,1);
        }
        // This scale runs the other way, as it does for key 7: 4 or more gives 1, and 0–3 gives 2.
        int key6Val = origin.get(key6);
        if(key6Val >= 4){
            map.put(key6,1);
        }else {
            map.put(key6,2);
        }
        int key7Val = origin.get(key7);
        if(key7Val >= 6){
            map.put(key7,1);
        }else {
            map.put(key7,2);
        }

        return map;
    }

    /**
     * For example, 55 gives 3, 69 gives 4, and 29 gives 1; the thresholds match scoreBandThree.
     */
    static int scoreBandTwo(int rawScore){

        if(rawScore >= 69){
            return 4;
        }else if( rawScore >= 50 && rawScore < 69){
            return 3;
        }else if(rawScore >= 30 && rawScore < 50){
            return 2;
        }else {
            return 1;
        }
    }

    /**
     * Like scoreGroupOne, but it also needs keys 3 and 4, uses higher cutoffs for key 8, and uses
     * 6 instead of 4 for key 6. The output order is 1, 2, 3, 4, 5, 8, 9, 6, 7.
     */
    static Map<Integer,Integer> scoreGroupTwo(Map<Integer,Integer> origin){

        // The initial capacity of 9 is only a sizing hint for the nine levels put here.
        Map<Integer, Integer> map = new LinkedHashMap<Integer, Integer>(9);
        int key1Val = origin.get(key1);
        if(key1Val >= 21){
            map.put(key1,4);
        }else if(key1Val >= 15 && key1Val < 21){
            map.put(key1,3);
        }else if(key1Val >= 10 && key1Val < 15){
            map.put(key1,2);
        }else {
            map.put(key1,1);
        }
        int key2Val = origin.get(key2);
        if(key2Val >= 16){
            map.put(key2,4);
        }else if(key2Val < 16 && key2Val >= 10 ){
            map.put(key2,3);
        }else if(key2Val < 10 && key2Val >=8){
            map.put(key2,2);
        }else {
            map.put(key2,1);
        }
        int key3Val = origin.get(key3);

        if(key3Val >= 12){
            map.put(key3,4);
        }else if(key3Val < 12 && key3Val >= 9 ){
            map.put(key3,3);
        }else if(key3Val < 9 && key3Val >=6){
            map.put(key3,2);
        }else {
            map.put(key3,1);
        }
        int key4Val = origin.get(key4);
        if(key4Val >= 12){
            map.put(key4,4);
        }else if(key4Val < 12 && key4Val >= 9 ){
            map.put(key4,3);
        }else if(key4Val < 9 && key4Val >=6){
            map.put(key4,2);
        }else {
            map.put(key4,1);
        }
        int key5Val = origin.get(key5);
        if(key5Val >= 16){
            map.put(key5,4);
        }else if(key5Val < 16 && key5Val >= 10 ){
            map.put(key5,3);
        }else if(key5Val < 10 && key5Val >=9){
            map.put(key5,2);
        }else {
            map.put(key5,1);
        }
        int key8Val = origin.get(key8);
        // Cutoffs of 48, 34 and 21 replace the 16, 10 and 8 used for key 8 in scoreGroupOne; for
        // example, 40 gives level 3.
        if(key8Val >= 48){
            map.put(key8,4);
        }else if(key8Val < 48 && key8Val >= 34 ){
            map.put(key8,3);
        }else if(key8Val < 34 && key8Val >=21){
            map.put(key8,2);
        }else {
            map.put(key8,1);
        }
        int key9Val = origin.get(key9);
        if(key9Val >= 54){
            map.put(key9,4);
        }else if(key9Val < 54 && key9Val >= 40 ){
            map.put(key9,3);
        }else if(key9Val < 40 && key9Val >=30){
            map.put(key9,2);
        }else {
            map.put(key9,1);
        }
        int key6Val = origin.get(key6);
        // A score of 6 or more gives 1, so 4 or 5, which gives 1 in scoreGroupOne, gives 2 here.
        if(key6Val >= 6){
            map.put(key6,1);
        }else {
            map.put(key6,2);
        }
        int key7Val = origin.get(key7);
        if(key7Val >= 6){
            map.put(key7,1);
        }else {
            map.put(key7,2);
        }

        return map;
    }

    /**
     * Uses the same cutoffs as scoreBandTwo: 69, 50 and 30.
     */
    static int scoreBandThree(int rawScore){


        if(rawScore >= 69){
            return 4;
        }else if( rawScore >= 50 && rawScore < 69){
            return 3;
        }else if(rawScore >= 30 && rawScore < 50){
            return 2;
        }else {
            return 1;
        }
    }
}
