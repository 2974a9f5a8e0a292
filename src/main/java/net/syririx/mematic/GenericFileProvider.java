package net.syririx.mematic;

import androidx.core.content.FileProvider;

// Use FileProvider from backward compatibility library

public class GenericFileProvider extends FileProvider
{

}
