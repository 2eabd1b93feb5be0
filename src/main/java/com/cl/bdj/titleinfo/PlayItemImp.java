package com.cl.bdj.titleinfo;

import com.cl.bdj.helper.BDJTitleInfoHelper;

import java.util.Date;

import javax.tv.locator.Locator;
import javax.tv.service.ServiceInformationType;
import javax.tv.service.navigation.ServiceComponent;

import org.bluray.net.BDLocator;
import org.bluray.ti.PlayItem;
import org.bluray.ti.TitleInformationType;

public class PlayItemImp implements PlayItem {

	private static final int PRIMARY_VIDEO = 1;
	private static final int PRIMARY_AUDIO  = 2;
	private static final int PG  = 3;
	private static final int IG  = 4;
	private static final int SECONDARY_VIDEO = 5;
	private static final int SECONDARY_AUDIO = 6;
	private static final int PIP = 7;
	
	/**
	 * Unlike the title number, the play item ID defaults to 0, not -1, when it is never set.
	 */
	private int m_nPlayItemId;
	private String m_szPlayList;
	private int m_nTitleNumber = -1;
	
	public String getPlayListName() {
		if(null != m_szPlayList)
			return this.m_szPlayList;
		else
			throw new TitleInfoError();
	}

	public PlayItemImp() {
		super();
	}
	
	public void setPlayItemId(int nPlayItem) {
		this.m_nPlayItemId=nPlayItem;
	}
	
	public void setTitleNumber(int nTitleNumber) {
		this.m_nTitleNumber = nTitleNumber;
	}
	
	public void setPlayListName(String szPlayList) {
		this.m_szPlayList=szPlayList;
		
	}
	
	@Override
	public ServiceComponent[] getComponents() {
		// componentLength[0] ~ [5] hold the cumulative end index per type,
		// componentLength[6] holds the total count
		
		int[] componentLength = BDJTitleInfoHelper.
		                                 getEachComponentLengthFromC(m_nPlayItemId,m_szPlayList); 
		// A null array raises TitleInfoError, while a total of zero returns null rather than an
		// empty array.
		if(componentLength == null)
			throw new TitleInfoError();
		else if(componentLength[6] == 0)
			return null;		
		
		
		BDJServiceComponent[] array = new BDJServiceComponent[componentLength[6]];
		
		for (int i = 0; i < componentLength[6]; i++) {
			BDJServiceComponent serviceComponent = new BDJServiceComponent();
			serviceComponent.setPlayListName(m_szPlayList);
			serviceComponent.setPlayItemId(m_nPlayItemId);
			serviceComponent.setTitle(m_nTitleNumber);
			
			int idx=0;
			
			// Stream i falls into the first type whose cumulative end exceeds i and is numbered i
			// minus the previous end plus 1; the first branch's i + 1 is that formula with a
			// previous end of 0. For ends {1,3,4,4,4,4,4}, i = 0 is primary video 1, i = 1 and 2
			// are primary audio 1 and 2, and i = 3 is PG 1.
			if(i< componentLength[0]) {
				serviceComponent.setStreamType(PlayItemImp.PRIMARY_VIDEO);
				idx=1;
				serviceComponent.setComponentId((i + idx));
			}
			else if(i< componentLength[1]){
			    serviceComponent.setStreamType(PlayItemImp.PRIMARY_AUDIO);
			    idx=componentLength[0];	
			    serviceComponent.setComponentId((i - idx + 1));
			}
			else if(i< componentLength[2]){
				serviceComponent.setStreamType(PlayItemImp.PG);   		
				idx=componentLength[1];		
			    serviceComponent.setComponentId((i - idx + 1));
			}
			else if(i< componentLength[3]){
				serviceComponent.setStreamType(PlayItemImp.IG);   
				idx=componentLength[2];
			    serviceComponent.setComponentId((i - idx + 1));
			}
			else if(i< componentLength[4]){
				serviceComponent.setStreamType(PlayItemImp.SECONDARY_VIDEO);   
				idx=componentLength[3];
			    serviceComponent.setComponentId((i - idx + 1));
			}
			else if(i< componentLength[5]){
				serviceComponent.setStreamType(PlayItemImp.SECONDARY_AUDIO);   
				idx=componentLength[4];
			    serviceComponent.setComponentId((i - idx + 1));
			}	
			else if(i< componentLength[6]){
				serviceComponent.setStreamType(PlayItemImp.PIP);   
				idx=componentLength[5];
			    serviceComponent.setComponentId((i - idx + 1));
			}	
			else {
				throw new TitleInfoError(); 
			}
			array[i] = serviceComponent;
		}

		return array;
	}

	@Override
	public ServiceInformationType getServiceInformationType() {
		return TitleInformationType.BD_ROM;
	}

	@Override
	public Date getUpdateTime() {
		// The play item supplies no update time and always returns null.
		return null;
	}

	@Override
	public Locator getLocator() {
		String url = new StringBuffer().append("bd://PLAYLIST:")
				 .append(this.m_szPlayList)
				 .append(".ITEM:").append(this.m_nPlayItemId).toString();
		
		BDLocator locator = null;
		
		try {
			locator = new BDLocator(url);
		} catch (Exception e) {
			throw new TitleInfoError();
		}

		return locator;
	}

}
