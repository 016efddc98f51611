/*
 * Declares an empty public class in this package, with no fields or methods.
 */
package com.mimemex.stone.main;

public class ContractAmends_DetailActivity {}
