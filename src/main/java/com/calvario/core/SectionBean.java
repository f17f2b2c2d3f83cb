/*
 * Pairs one ItemBean header with the rows under it; items starts as an empty list.
 */
package com.calvario.core;

import java.util.ArrayList;
import java.util.List;

public class SectionBean {

	public ItemBean header;

	public List items = new ArrayList();

}
