/*
 * Copies one transaction map into Double amount and balance fields, a description and a log date;
 * the Alt fields are read from the same amount and balance keys.
 */
package com.seldanex.sape.model;

import java.util.HashMap;

public class TransactionEntry {
	public Double amount = 0.0;
	public Double balance = 0.0;

	public String description = "";
	public String dateLogged = "";

	public Double amountAlt = 0.0;
	public Double balanceAlt = 0.0;

	public TransactionEntry(HashMap transactionObj) {
		// The casts require Double values: an Integer amount throws ClassCastException, while null
		// passes through.
		this.amount = (Double)transactionObj.get("amount");
		this.balance = (Double) transactionObj.get("balance");
		this.description = transactionObj.get("description").toString();
		this.dateLogged = transactionObj.get("date_logged").toString();

		this.amountAlt = (Double) transactionObj.get("amount");
		this.balanceAlt = (Double) transactionObj.get("balance");
	}
}
