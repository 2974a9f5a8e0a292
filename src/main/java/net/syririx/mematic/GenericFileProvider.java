package net.syririx.mematic;

import android.support.v4.content.FileProvider;

// Use FileProvider from backward compatibility library

public class GenericFileProvider extends FileProvider
{

}
