/*
 * Lists the BGM tracks. toString returns each track's .ogg file name; for example, kBgm_00003
 * gives bgm_0003.ogg.
 */
package com.vellafen.riderbout;

public enum Bgm
{
	kBgm_00001("bgm_0001.ogg"),
	kBgm_00002("bgm_0002.ogg"),
	kBgm_00003("bgm_0003.ogg"),
	kBgm_00004("bgm_0004.ogg"),
	kBgm_00005("bgm_0005.ogg"),
	kBgm_00006("bgm_0006.ogg"),
	kBgm_00007("bgm_0007.ogg"),
	kBgm_00008("bgm_0008.ogg")
	;
	
	private final String str;
	
	private Bgm(String s)
	{
		str = s;
	}
	
	@Override
	public final String toString()
	{
		return str;
	}
}
