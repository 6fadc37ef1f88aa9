/*
 * Empty model class with no fields or methods of its own.
 */
package com.bellavo.wmstms.model;

public class Data {}
