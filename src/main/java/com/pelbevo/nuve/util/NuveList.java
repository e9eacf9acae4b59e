/*
 * ArrayList that can be filled in bulk from the String and int arrays Android resources return,
 * boxing each int. Elements are cast to T unchecked, so T must match the source array.
 */
package com.pelbevo.nuve.util;

import android.annotation.SuppressLint;
import android.test.suitebuilder.annotation.SmallTest;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressLint("UseValueOf")
public class NuveList<T> extends ArrayList<T> implements Serializable {

    @SmallTest
    public void addArrayString(String[] arr) {
        for (int i = 0; i < arr.length; i++)
            this.add((T) arr[i]);
    }

    public void addArrayInt(int[] arr) {
        for (int i = 0; i < arr.length; i++)
            this.add((T) new Integer(arr[i]));
    }
}
