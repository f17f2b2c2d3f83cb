/*
 * Pairs one title bean with its child ResponseAD items. The child list starts empty, not null.
 */
package com.cyratec.yy.bean;

import java.util.ArrayList;
import java.util.List;

public class HDTreeNode {
    public HDTreeTitleBean parent;
    public List<ResponseAD> childs = new ArrayList<ResponseAD>();
}
