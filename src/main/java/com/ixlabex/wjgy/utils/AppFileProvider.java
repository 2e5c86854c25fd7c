package com.ixlabex.wjgy.utils;

import androidx.core.content.FileProvider;

/**
 * The app's FileProvider; its authority is this class's name.
 */
public class AppFileProvider extends FileProvider {
}
