package com.calvetor.expo.upload;

/**
 * Uploads the app's media. The screens here only hold one; their pictures go up through
 * WechatNineGridAdapter.
 */
public interface VideoUploadStrategy {
}
