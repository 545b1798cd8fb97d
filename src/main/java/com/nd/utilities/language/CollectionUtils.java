/*
 * Static helpers for collections and arrays: bulk adding, array-to-list conversion, null-tolerant
 * emptiness checks, list-to-array, lenient numeric coercion of Objects, and sorting. The helpers
 * are independent of each other, except that both sort overloads copy their input through
 * toMutableList and sort the copy, so the caller's iterable keeps its order. The array-to-list,
 * list-to-array, sort and numeric-array helpers treat a null input like an empty one and return a
 * new empty container. The addAll overloads do not check for null.
 */
package com.nd.utilities.language;

import android.util.Log;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CollectionUtils {

    // ******************************************************************************
    // add
    // ******************************************************************************
    public static <T> Collection<T> addAll(Collection<T> collection, T... elements) {
        for (T element : elements) {
            collection.add(element);
        }
        return collection;
    }

    public static <T> Collection<T> addAll(Collection<T> collection, Iterable<? extends T> elements) {
        for (T element : elements) {
            collection.add(element);
        }
        return collection;
    }

    // ******************************************************************************
    // array to list
    // ******************************************************************************
    public static <T> List<T> arrayToList(T[] values) {
        // Always returns a new, growable ArrayList that is not backed by the array, so later
        // changes to either one do not affect the other.
        List<T> list = new ArrayList<T>();
        if (values == null || values.length == 0) {
            return list;
        }
        for (T s : values) {
            list.add(s);
        }
        return list;
    }

    public static List<Double> doubleArrayToList(double[] values) {
        List<Double> list = new ArrayList<Double>();
        if (values == null || values.length == 0) {
            return list;
        }
        for (double s : values) {
            list.add(s);
        }
        return list;
    }

    public static List<Integer> intArrayToList(int[] values) {
        List<Integer> list = new ArrayList<Integer>();
        if (values == null || values.length == 0) {
            return list;
        }
        // Each primitive int is autoboxed through the Integer loop variable before it is added.
        for (Integer s : values) {
            list.add(s);
        }
        return list;
    }

    public static List<Long> longArrayToList(long[] values) {
        List<Long> list = new ArrayList<Long>();
        if (values == null || values.length == 0) {
            return list;
        }
        for (Long s : values) {
            list.add(s);
        }
        return list;
    }

    // ******************************************************************************
    // is empty
    // ******************************************************************************
    /**
     * Returns true if the given collection is null or empty.
     */
    public static <T> boolean isEmpty(Collection<T> collection) {
        return collection == null || collection.size() == 0;
    }

    /**
     * Separate overloads exist for int, long, byte and char arrays because a primitive array
     * cannot be passed as the generic T[].
     */
    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(long[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(byte[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(char[] array) {
        return array == null || array.length == 0;
    }

    // ******************************************************************************
    // is not empty
    // ******************************************************************************
    public static boolean isNotEmpty(char[] array) {
        return array != null && array.length > 0;
    }

    public static boolean isNotEmpty(byte[] array) {
        return array != null && array.length > 0;
    }

    public static boolean isNotEmpty(long[] array) {
        return array != null && array.length > 0;
    }

    public static boolean isNotEmpty(int[] array) {
        return array != null && array.length > 0;
    }

    public static <T> boolean isNotEmpty(T[] array) {
        return array != null && array.length > 0;
    }

    public static <T> boolean isNotEmpty(Collection<T> collection) {
        return collection != null && collection.size() > 0;
    }

    // ******************************************************************************
    // list to array
    // ******************************************************************************
    public static <T> T[] listToArray(List<T> list, T[] clazz) {
        T[] res;
        // When the list is empty, a new zero-length array of clazz's component type is returned
        // instead of clazz itself. When the list is not empty, List.toArray fills clazz if it is
        // large enough and otherwise allocates a new array. A null clazz throws
        // NullPointerException on the empty path.
        if (list == null || list.size() == 0) {
            @SuppressWarnings("unchecked")
            T[] tmp = (T[]) Array.newInstance(clazz.getClass().getComponentType(),
                    0);
            res = tmp;
        } else {
            res = list.toArray(clazz);
        }
        return res;
    }

    /**
     * Long values are narrowed to their low 32 bits, so 4294967297L gives 1. Double values are
     * truncated, so 3.9 gives 3, NaN gives 0 and too large a value gives Integer.MAX_VALUE. A
     * string that does not parse, such as "3.5", is logged and gives 0. Null and any other type,
     * such as Float, give 0 without a log entry.
     */
    public static int objecToInt(Object obj) {
        int ret = 0;
        try {
            if (null != obj) {
                if (obj instanceof Long) {
                    ret = (int) (long) (Long) obj;
                } else if (obj instanceof Integer) {
                    ret = (Integer) obj;
                } else if (obj instanceof Double) {
                    double dvalue = (Double) obj;
                    ret = (int) dvalue;
                } else if (obj instanceof String) {
                    ret = Integer.parseInt((String) obj);
                }
            }
        } catch (Exception e) {
            Log.e("CollectionUtils", "wrong int: " + obj);
            ret = 0;
        }

        return ret;
    }

    /**
     * Follows the same rules as objecToInt but widens to long, so an Integer is kept exactly and a
     * Double above the long range gives Long.MAX_VALUE.
     */
    public static long objecToLong(Object obj) {
        long ret = 0;
        try {
            if (null != obj) {
                if (obj instanceof Long) {
                    ret = (Long) obj;
                } else if (obj instanceof Integer) {
                    ret = (Integer) obj;
                } else if (obj instanceof Double) {
                    double dvalue = (Double) obj;
                    ret = (long) dvalue;
                } else if (obj instanceof String) {
                    ret = Long.parseLong((String) obj);
                }
            }
        } catch (Exception e) {
            Log.e("CollectionUtils", "wrong long: " + obj);
            ret = 0;
        }

        return ret;
    }

    /**
     * object 数组转成int 数组
     */
    public static int[] objectArrayToIntArray(Object[] array) {
        int[] retValue = null;

        // Unlike objecToInt, this has no try/catch, so one unparsable String makes the whole call
        // throw NumberFormatException. Null elements and unmatched types leave 0 in their slot.
        if (array == null || array.length == 0) {
            retValue = new int[0];
        } else {
            retValue = new int[array.length];

            for (int i = 0; i < array.length; i++) {
                Object obj = array[i];

                if (obj instanceof Long) {
                    retValue[i] = (int) (long) (Long) obj;
                } else if (obj instanceof Integer) {
                    retValue[i] = (Integer) obj;
                } else if (obj instanceof Double) {
                    double dvalue = (Double) obj;
                    retValue[i] = (int) dvalue;
                } else if (obj instanceof String) {
                    retValue[i] = Integer.parseInt((String) obj);
                }
            }
        }

        return retValue;
    }

    /**
     * Coerces each element the same way objectArrayToIntArray does, without narrowing. An
     * unparsable String throws, and null or unknown elements stay 0.
     */
    public static long[] objectArrayToLongArray(Object[] values) {
        long[] longs;
        if (values == null || values.length == 0) {
            longs = new long[0];
        } else {
            longs = new long[values.length];
            for (int i = 0; i < values.length; i++) {
                Object obj = values[i];
                if (obj instanceof Long) {
                    longs[i] = (Long) obj;
                } else if (obj instanceof Double) {
                    double dvalue = (Double) obj;
                    longs[i] = (long) dvalue;
                } else if (obj instanceof String) {
                    longs[i] = Long.parseLong((String) obj);
                } else if (obj instanceof Integer) {
                    longs[i] = (Integer) obj;
                }
            }
        }
        return longs;
    }

    // ******************************************************************************
    // sort
    // ******************************************************************************
    public static <T extends Comparable> List<T> sort(Iterable<T> iterable) {
        List<T> list = toMutableList(iterable);
        Collections.sort(list);
        return list;
    }

    /**
     * Equal elements keep their iteration order here as well. Whether null elements are allowed
     * depends on the comparator.
     */
    public static <T> List<T> sort(Iterable<? extends T> iterable, Comparator<? super T> comparator) {
        List<T> list = toMutableList(iterable);
        Collections.sort(list, comparator);
        return list;
    }

    // ******************************************************************************
    // Private methods
    // ******************************************************************************
    private static <T> List<T> toMutableList(Iterable<? extends T> collection) {
        List<T> list;
        if (collection == null) {
            list = new ArrayList<T>(0);
        } else {
            list = new ArrayList<T>();
            Iterator<? extends T> iterator = collection.iterator();
            while (iterator.hasNext()) {
                T t = iterator.next();
                list.add(t);
            }
        }
        return list;
    }
}
