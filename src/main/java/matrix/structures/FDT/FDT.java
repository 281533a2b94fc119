/*
 * Array of int keys, held without copying, so whoever built the array shares it. toString prints
 * it as [a, b, ...], the form Jury compares.
 */
package matrix.structures.FDT;

import java.io.Serializable;
import java.util.Arrays;

/** An array of int keys. */
public class FDT implements Serializable {

    private int[] keys;

    public FDT(int[] keys)
    {
	this.keys = keys;
    }

    public int size()
	{
	    return keys.length;
	}

    public int getKey(int i)
	{
	    return keys[i];
	}

    public void swap(int i, int j)
	{
	    int key = keys[i];
	    keys[i] = keys[j];
	    keys[j] = key;
	}

    public String toString()
	{
	    return Arrays.toString(keys);
	}
}
