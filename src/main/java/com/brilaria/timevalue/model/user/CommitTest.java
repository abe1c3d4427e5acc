/*
 * An empty class whose only constructor does nothing.
 */
package com.brilaria.timevalue.model.user;

public class CommitTest {

    public CommitTest(){

    }
}
