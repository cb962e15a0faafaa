package com.zenravik.rel;

import java.util.ArrayList;

/**
 * Cuts the pieces of a data line that lie between an open and a close mark.
 */
class StringSubClass {

    //第一个 open 与其后第一个 close 之间的内容
    String subStringOne(String s, String open, String close) {
        int start = s.indexOf(open) + open.length();
        return s.substring(start, s.indexOf(close, start));
    }

    //依次取出所有 open 与 close 之间的内容
    String[] subStringAll(String s, String open, String close) {
        ArrayList<String> list = new ArrayList<>();
        int start = s.indexOf(open);
        while (start >= 0) {
            int end = s.indexOf(close, start + open.length());
            if (end < 0) {
                break;
            }
            list.add(s.substring(start + open.length(), end));
            start = s.indexOf(open, end + close.length());
        }
        return list.toArray(new String[0]);
    }
}
