/*
 * Declares an empty class with no members and no superclass.
 */
package cn.nordatix.worker.activity;

public class NProjectDetailsActivity {}
