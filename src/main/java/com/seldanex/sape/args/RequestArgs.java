package com.seldanex.sape.args;

import com.seldanex.sape.enums.LinkState;

public class RequestArgs implements RequestArgsProvider {	
	private Object[] args;
	
	public RequestArgs(LinkState status, boolean excessExternal, int siteId, long dateStart, long dateStop, int pageNumber, int pageSize) {	
		// The array order differs from the parameter order: status, then page number and size,
		// then dates, then excessExternal and siteId.
		this.args = new Object [] { status, pageNumber, pageSize, dateStart, dateStop, excessExternal, siteId };
	}
	@Override
	public Object[] getArgs() {
		return this.args;
	}
}
