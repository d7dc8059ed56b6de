/*
 * Checks CircleList's turn order with three ids: get before any next gives "a", next gives a, b, c
 * and then wraps back to a, and get returns the last one next gave.
 */
package com.valtevio.ad.ydadlib;

import static org.junit.Assert.assertEquals;

import com.valtevio.ad.ydadlib.poly.utils.CircleList;

import org.junit.Test;

public class CircleListTest {

    @Test
    public void codeIdsAreTakenInTurnAndWrap() {
        CircleList<String> ids = new CircleList<>();
        ids.add("a");
        ids.add("b");
        ids.add("c");
        assertEquals("a", ids.get());
        assertEquals("a", ids.next());
        assertEquals("b", ids.next());
        assertEquals("b", ids.get());
        assertEquals("c", ids.next());
        assertEquals("a", ids.next());
        assertEquals(3, ids.length());
    }
}
