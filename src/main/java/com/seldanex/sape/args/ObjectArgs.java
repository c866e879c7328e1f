/*
 * Builds a two-slot array from two Integers or a one-slot array from any object; getArgs returns
 * that array.
 */
package com.seldanex.sape.args;

public class ObjectArgs implements ArgsProvider {
	Object[] args;
	public ObjectArgs(Integer arg, Integer arg1) {
	  this.args = new Object [] { arg, arg1 };
	}
	public ObjectArgs(Object obj) {
	  this.args = new Object [] { obj };
	}	
	@Override
	public Object[] getArgs() {
		return this.args;
	}
}
