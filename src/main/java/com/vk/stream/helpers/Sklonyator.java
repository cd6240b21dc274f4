/*
 * Builds a count word by joining a base string resource with one of three ending resources, chosen
 * from the last two decimal digits of a number. Each public getter loads its own four resources
 * from the Context and hands them to getSklon, which runs the digit test and returns base plus
 * ending. Only the word is returned; the number itself is not part of the result.
 */
package com.vk.stream.helpers;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.vk.stream.R;

public class Sklonyator {


    /**
     * Resource order matters: _e1 is passed as o0, _e2 as o1 and _e3 as o234, so the first ending
     * serves 0, 5 to 9 and 11 to 19.
     */
    public static String getPodipschikov(int i, Context ctx){
        String ret = "";
        String b = ctx.getString(R.string.podpischikov_b);
        String e1 = ctx.getString(R.string.podpischikov_e1);
        String e23 = ctx.getString(R.string.podpischikov_e2);
        String e4 = ctx.getString(R.string.podpischikov_e3);
        ret = getSklon(i, b,e1, e23, e4);
        return ret;
    }



    public static String getPodipsok(int i, Context ctx){
        Logger.d("llasld getPodipsok i=" + i);
        String ret = "";
        String b = ctx.getString(R.string.podpisok_b);
        String e1 = ctx.getString(R.string.podpisok_e1);
        String e23 = ctx.getString(R.string.podpisok_e2);
        String e4 = ctx.getString(R.string.podpisok_e3);
        ret = getSklon(i, b,e1, e23, e4);
        return ret;
    }

    public static String getTranslyatsi(int i, Context ctx){
        String ret = "";
        String b = ctx.getString(R.string.streams_b);
        String e1 = ctx.getString(R.string.streams_e1);
        String e23 = ctx.getString(R.string.streams_e2);
        String e4 = ctx.getString(R.string.streams_e3);
        ret = getSklon(i, b,e1, e23, e4);
        return ret;
    }



    public static String getGolos(int i, Context ctx){
        String ret = "";
        String b = ctx.getString(R.string.votes_b);
        String e1 = ctx.getString(R.string.votes_e1);
        String e23 = ctx.getString(R.string.votes_e2);
        String e4 = ctx.getString(R.string.votes_e3);
        ret = getSklon(i, b,e1, e23, e4);
        return ret;
    }
    public static String getLikes(int i, Context ctx){
        String ret = "";
        String b = ctx.getString(R.string.likes_b);
        String e1 = ctx.getString(R.string.likes_e1);
        String e23 = ctx.getString(R.string.likes_e2);
        String e4 = ctx.getString(R.string.likes_e3);
        ret = getSklon(i, b,e1, e23, e4);
        return ret;
    }
    public static String getViews(int i, Context ctx){
        String ret = "";
        String b = ctx.getString(R.string.views_b);
        String e1 = ctx.getString(R.string.views_e1);
        String e23 = ctx.getString(R.string.views_e2);
        String e4 = ctx.getString(R.string.views_e3);
        ret = getSklon(i, b,e1, e23, e4);
        return ret;
    }

    // picks the word ending by the last two digits of the number
    public static String getSklon(int i, String base, String o0, String o1, String o234){
        // Zero-padding to nine characters guarantees at least two characters, so both substrings
        // below exist even for 0 to 9. A negative value keeps its sign in front, so -1 becomes
        // -00000001 and the last two characters are still digits.
        String stringed = String.format("%09d", i);
        Logger.d("llasld stringed=" + stringed);
        String last = stringed.substring(stringed.length()-1);
        Logger.d("llasld last=" + last);
        String preLast = stringed.substring(stringed.length()-2, stringed.length()-1);
        Logger.d("llasld preLast=" + preLast);


        String okonch = "";
        // A tens digit of 1 forces o0 whatever the last digit is, so 11, 12 and 114 take o0, while
        // 21 takes o1 and 24 takes o234.
        switch(preLast){
            case"1":
                okonch = o0;
                break;
            case"0":
            case"2":
            case"3":
            case"4":
            case"5":
            case"6":
            case"7":
            case"8":
            case"9":
                switch (last){
                    // Every digit from 0 to 9 has a case here, so okonch is also set for any tens
                    // digit other than 1.
                    case "0":
                    case "5":
                    case "6":
                    case "7":
                    case "8":
                    case "9":
                        okonch = o0;
                        break;

                    case "1":
                        okonch = o1;
                        break;

                    case "2":
                    case "3":
                    case "4":
                        okonch = o234;
                        break;

                }

                break;

        }
        Logger.d("llasld base=" + base);
        Logger.d("llasld o0=" + o0);
        Logger.d("llasld o1=" + o1);
        Logger.d("llasld o234=" + o234);
        Logger.d("llasld okonch=" + okonch);
        // The ending is appended with no separator, so any spacing has to be part of the
        // resources.
        String toRet = base + okonch;
        Logger.d("llasld toRet=" + toRet);
        return toRet;
    }
}
