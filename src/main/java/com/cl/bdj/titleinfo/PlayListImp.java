package com.cl.bdj.titleinfo;

import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.util.StringUtil;

import java.util.Date;

import javax.tv.locator.Locator;
import javax.tv.service.ServiceInformationType;

import org.bluray.net.BDLocator;
import org.bluray.ti.PlayItem;
import org.bluray.ti.PlayList;
import org.bluray.ti.TitleInformationType;

/**
 * 实现了org.bluray.ti.PlayList接口，用来维护PlayList的相关信息。
 */
public class PlayListImp implements PlayList
{
	/**
	 * -1标识num没有赋值
	 */
	private static final int NOT_LOCATE = -1;

	/**
	 * 标志PlayListName没有赋值。
	 */
	private String m_szPlayListName = null;

	/**
	 * 标志PlayListId没有赋值。
	 */
	private int m_nPlayListId = -1;

	/**
	 * The number of the title this PlayList was found in, -1 if none; handed on to its PlayItems.
	 */
	private int m_nTitleNumber = -1;

	/**
	 * 默认构造函数，不对任何信息进行赋值。
	 */
	public PlayListImp()
	{
	}

	/**
	 * 根据PlayListId构建PlayListImp。
	 * @param nPlayListId PlayList的id
	 */
	public PlayListImp(int nPlayListId)
	{
		// The name is the id padded to five digits, so 35 gives "00035".
		m_nPlayListId = nPlayListId;
		m_szPlayListName = StringUtil.toZeroPadString(nPlayListId, 5);
	}

	/**
	 * 根据文件名构建PlayListImp。
	 * @param szPlayListName 播放列表文件名，不包括文件后缀.mpls
	 */
	public PlayListImp(String szPlayListName)
	{
		m_szPlayListName = szPlayListName;
		// Parsing goes through long and is then cast to int, so a padded name such as "00035"
		// gives id 35. A name that is null or not a number throws NumberFormatException from this
		// constructor.
		m_nPlayListId = (int) Long.parseLong(m_szPlayListName);
	}

	/**
	 * 设置PlayListName。
	 *
	 * @param szPlayListName PlayLIst文件名
	 */
	public void setPlayListName(String szPlayListName)
	{
		m_szPlayListName = szPlayListName;
	}

	/**
	 * 设置PlayListId。
	 *
	 * @param nPlayListId PlayList的id
	 */
	public void setPlayListId(int nPlayListId)
	{
		m_nPlayListId = nPlayListId;
	}

	/**
	 * Sets the number of the title this PlayList was found in.
	 *
	 * @param nTitleNumber the title number
	 */
	public void setTitleNumber(int nTitleNumber)
	{
		m_nTitleNumber = nTitleNumber;
	}

	/**
	 * 返回PlayListName。
	 *
	 * @return 返回播放列表的文件名
	 */
	public String getFileName()
	{
		if (null == m_szPlayListName) {
			throw new TitleInfoError("PlayListNameError");
		}
		return m_szPlayListName;
	}

	/**
	 * 返回PlayListId。
	 *
	 * @return 播放列表的id
	 */
	public int getId()
	{
		try {
			// The id is re-derived from the name on every call, so any value given to
			// setPlayListId is replaced by the parsed name. A null or non-numeric name becomes
			// TitleInfoError.
			m_nPlayListId = (int) Long.parseLong(m_szPlayListName);
		}
		catch (Exception e) {
			throw new TitleInfoError("PlayListTransferError");
		}
		return m_nPlayListId;
	}

	/**
	 * 获取播放列表中playItem的数组。
	 *
	 * 如果PlayLIst中没有PlayItem，则返回null。
	 *
	 * @return PlayItem的数组，如果没有PlayItem，则返回null。
	 */
	public PlayItem[] getPlayItems()
	{
		// playListName id保持一致性最终都由PlayListImp保留id
		if (null == this.m_szPlayListName && this.m_nPlayListId > PlayListImp.NOT_LOCATE) {
			// The name is only filled from the id when the id has been set. It is padded to five
			// digits, so id 35 becomes "00035".
			this.m_szPlayListName = StringUtil.toZeroPadString(m_nPlayListId, 5);
		}

		// 调用C获取播放列表中PlayItem的个数
		int nPlayItemsLength = BDJTitleInfoHelper.getPlayItemsLengthFromC(this.m_szPlayListName);

		// Zero items yields null, not an empty array. A negative count from the native side is
		// treated as an error.
		if (0 == nPlayItemsLength) {
			return null;
		}
		else if (nPlayItemsLength < 0) {
			throw new TitleInfoError();
		}

		PlayItem playItems[] = new PlayItem[nPlayItemsLength];

		for (int i = 0; i < playItems.length; i++) {
			PlayItemImp playItem = new PlayItemImp();
			playItem.setPlayItemId(i);
			playItem.setPlayListName(this.m_szPlayListName);
			playItem.setTitleNumber(this.m_nTitleNumber);
			playItems[i] = playItem;
		}
		return playItems;
	}

	/**
	 * 获取播放列表定到播放列表的Locator。
	 *
	 * id号不足五位的，前补0。如id号为35，PlayListId为00035。
	 *
	 * @return 定位到播放列表的Locator
	 */
	public Locator getLocator()
	{
		// m_szPlayListName和m_nPlayListId是一一对应的
		if (null == this.m_szPlayListName) {
			this.m_szPlayListName = StringUtil.toZeroPadString(m_nPlayListId, 5);
		}
		String strLocator = "bd://" + "PLAYLIST" + ":" + this.m_szPlayListName;
		BDLocator oLocator = null;

		try {
			oLocator = new BDLocator(strLocator);
		}
		catch (Exception e) {
			throw new TitleInfoError();
		}
		return oLocator;
	}

	/**
	 * 获取service信息的类型。
	 *
	 * @return javax.tv.service.Service Information的类型信息
	 */
	public ServiceInformationType getServiceInformationType()
	{
		return TitleInformationType.BD_ROM;
	}

	/**
	 * 获取上次改变的时间。
	 *
	 * @return 总是返回null
	 */
	public Date getUpdateTime()
	{
		return null;
	}
}

// end of PlayListImp.java
