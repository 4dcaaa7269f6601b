package cn.tortaren.www.frame.api;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options GlideRequests keeps: plain RequestOptions under the type it checks for.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
