/*
 * Exposes the inherited resultData as whatever type the caller assigns it to; because the cast is
 * unchecked, a wrong type fails at the caller's assignment.
 */
package com.bralaza.common.net.net.http;

import com.bralaza.common.net.net.base.BaseResponseItem;

public  final class TypedResponseItem extends BaseResponseItem {

    @SuppressWarnings("unchecked")
    @Override
    public final <T> T getResultData() {
        return (T) resultData;
    }
}
