/*
 * Empty subclass of FileProvider that adds no behavior and shares files through the inherited
 * content-URI logic.
 */
package com.ch.qtt.component.provider;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
