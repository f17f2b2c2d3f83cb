/*
 * The id and name of a title entry, plus sendtag, which defaults to 1.
 */
package com.cyratec.yy.bean;

public class HDTreeTitleBean {
    public String mId;
    public String mName;
    public int sendtag = 1;

}
