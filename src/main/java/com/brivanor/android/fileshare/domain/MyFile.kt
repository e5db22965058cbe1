/*
 * Read-only record of an index, a size held as text, and a short path.
 */
package com.brivanor.android.fileshare.domain

data class MyFile(val index:Int,
                  val size:String,
                  val shortPath:String)
