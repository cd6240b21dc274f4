/*
 * Rewrites bracketed mention markup in a text as bold HTML names and leaves everything outside the
 * brackets unchanged.
 */
package com.vk.stream.helpers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserNamesFinder {
    /**
     * The lazy .*? stops at the first closing bracket, so two mentions on one line are matched
     * separately.
     */
    static Pattern mPatternUser = Pattern.compile("\\[(club|id).*?\\]");

    // replaces mentions like [id123|Name] with the bold name
    public static String doBoldNames(String text) {
        Matcher m = mPatternUser.matcher(text);
        StringBuffer  s = new StringBuffer();
        while(m.find()){
            String userName = "";
            if(m.group().length()>3){

                String p = m.group().substring(1, m.group().length()-1);
                // The inner text is split on '|' and the second part becomes the name. [id1|A|B]
                // gives <b>A</b>, while [id1] has no bar and is replaced by nothing.
                String[] splited = p.split("\\|");

                if(splited.length > 1){
                    String fixedName = splited[1];
                    userName = "<b>" + fixedName + "</b>";
                }
            }
            // quoteReplacement stops a dollar sign or backslash in a name from being read as a
            // group reference.
            m.appendReplacement(s,Matcher.quoteReplacement(userName));
        }
        m.appendTail(s);
        return s.toString();
    }
}
