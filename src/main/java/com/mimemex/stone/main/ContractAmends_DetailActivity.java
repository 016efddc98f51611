package com.mimemex.stone.main;

/**
 * Has no members and extends only Object.
 */
public class ContractAmends_DetailActivity {}
