/*
 * Supplies a one-element argument array that holds the current date as dd-MM-yyyy text. The date
 * is formatted once in the constructor with the default locale, so it does not change when getArgs
 * is called later.
 */
package com.seldanex.sape.args;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateArgs implements DateArgsProvider {
	private Object[] args;
	public DateArgs() {
		GregorianCalendar calendar = new GregorianCalendar();
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale
		  .getDefault());
		
		this.args = new Object [] {dateFormat.format(calendar.getTime())};
	}
	@Override
	public Object[] getArgs() {
		return this.args;
	}


}
