/*
 * Wraps five Integer values, nulls included, into a fixed five-slot argument array that getArgs
 * returns as stored.
 */
package com.seldanex.sape.args;

public class IntArgs implements IntArgsProvider {
	private Object[] args;
	public IntArgs(Integer arg1, Integer arg2, Integer arg3, Integer arg4, Integer arg5) {
		this.args = new Object [] { arg1, arg2, arg3, arg4, arg5 };
	}
	@Override
	public Object[] getArgs() {
		return this.args;
	}
}
