package com.seldanex.sape.args;

import com.seldanex.sape.enums.LinkState;

public class RequestArgs implements RequestArgsProvider {	
	private Object[] args;
	
	public RequestArgs(LinkState order, boolean groupSites, int dayFrom, long minPrice, long maxPrice, int minRank, int maxRank) {	
		// The array order differs from the parameter order: order, then ranks, then prices, then
		// groupSites and dayFrom.
		this.args = new Object [] { order, minRank, maxRank, minPrice, maxPrice, groupSites, dayFrom };
	}
	@Override
	public Object[] getArgs() {
		return this.args;
	}
}
