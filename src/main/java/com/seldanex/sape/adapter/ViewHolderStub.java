package com.seldanex.sape.adapter;

/**
 * Stub for the ViewHolder Class
 *
 */
class ViewHolderStub {

}
