package com.pelmelin.adapters.adapterStructures;

/**
 * One category of the question bank, as a row of the category-choosing dialog: its id in the
 * kategorite table, its name and the figure id of its image.
 */
public class KategoriABPerLVDialog
{
	int idKategorie;
	String emerKategorie;
	/**
	 * Filled from MIN(figureID) in the menu query; for a category with no figures the query yields
	 * NULL, which Cursor.getInt reads as 0.
	 */
	int idImazhiKategorie;

	public KategoriABPerLVDialog(int idKategorie, String emerKategorie, int idImazhiKategorie)
	{
		this.idKategorie = idKategorie;
		this.emerKategorie = emerKategorie;
		this.idImazhiKategorie = idImazhiKategorie;
	}

	public int getIdKategorie()
	{
		return idKategorie;
	}
	public String getEmerKategorie()
	{
		return emerKategorie;
	}
	public int getIdImazhiKategorie()
	{
		return idImazhiKategorie;
	}
}
