/*
 * Stateless static helpers that join strings and numbers, rescale values, log, fill a map after
 * two argument checks, wrap a parcel's binder and build an exception. None calls another, and the
 * int-first builders use that int only as the StringBuilder's starting capacity.
 */
package app.util;

import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import d.c.b.a.e.o.n;
import d.c.b.a.i.a.x02;

import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;

public class UtilHelpers {

    /**
     * Shift, scale, then offset: scaleFloat(5, 1, 2, 3) is (5 - 1) * 2 + 3 = 11.
     */
    public static float scaleFloat(float v, float v2, float v3, float v4) {
        return (v - v2) * v3 + v4;
    }

    /**
     * Divides after multiplying, and the division truncates: scaleInt(7, 3, 2, 1) is 21 / 2 + 1 =
     * 11; an i3 of zero throws ArithmeticException.
     */
    public static int scaleInt(int i, int i2, int i3, int i4) {
        return (i * i2) / i3 + i4;
    }

    public static String concatInt(String str, int i) {
        return str + i;
    }

    public static String concatUri(String str, Uri uri) {
        return str + uri;
    }

    public static String concatFragment(String str, Fragment fragment, String str2) {
        return str + fragment + str2;
    }

    public static String concatStrings(String str, String str2) {
        return str + str2;
    }

    public static String concatThree(String str, String str2, String str3) {
        return str + str2 + str3;
    }

    /**
     * Changes the caller's builder, so the result includes whatever sb already held.
     */
    public static String appendPosition(XmlPullParser xmlPullParser, StringBuilder sb, String str) {
        sb.append(xmlPullParser.getPositionDescription());
        sb.append(str);
        return sb.toString();
    }

    public static StringBuilder buildString(int i, String str, String sb, String str2, String sb2) {
        return new StringBuilder(i).append(str).append(sb).append(str2).append(sb2);
    }

    public static StringBuilder newBuilderWith(String str) {
        return new StringBuilder().append(str);
    }

    public static void logWithInt(String str, int i, String str2) {
        Log.d(str2, str + i);
    }

    /**
     * Only str4 and entryValue reach the map; the other arguments go only to the two calls before
     * it.
     */
    public static void putEntry(String str, String str2, x02 checkedValue, String str3, LinkedHashMap linkedHashMap, String str4, x02 entryValue) {
        n.checkNotNull(str, str2);
        n.checkNotNull(checkedValue, str3);
        linkedHashMap.put(str4, entryValue);
    }

    /**
     * A null str becomes "null", so lengthOffset(null, 2) returns 6.
     */
    public static int lengthOffset(String str, int i) {
        return String.valueOf(str).length() + i;
    }

    /**
     * The exception is returned, not thrown, and carries neither str nor th.
     */
    public static RemoteException remoteError(String str, Throwable th) {
        n.logError(str, th);
        return new RemoteException();
    }

    /**
     * Recycles the parcel after reading the binder, so the caller must not use the parcel again.
     */
    public static d.c.b.a.f.a readBinder(Parcel parcel) {
        d.c.b.a.f.a wrapper = d.c.b.a.f.a.a_2.L1(parcel.readStrongBinder());
        parcel.recycle();
        return wrapper;
    }

    public static String concatIntString(int i, String str, int i2) {
        return new StringBuilder(i).append(str).append(i2).toString();
    }

    public static String concatMixed(int i, String str, int i2, String str2, int i3) {
        return new StringBuilder(i).append(str).append(i2).append(str2).append(i3).toString();
    }

    public static String concatTwo(int i, String str, String str2) {
        return new StringBuilder(i).append(str).append(str2).toString();
    }

    public static String concatThreeWithInt(int i, String str, String str2, String str3) {
        return new StringBuilder(i).append(str).append(str2).append(str3).toString();
    }

    /**
     * recyclerView must be non-null because its getters are called; sb is changed in place.
     */
    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder sb) {
        sb.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:"
                + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return sb.toString();
    }
}
