/*
 * Bean for a login record: GamePlus.toLoginInfo fills it from decrypted server JSON, getLoginInfo
 * fills it from saved preferences, and saveLoginInfo writes it back. Only userid, guestid, ticket,
 * autokey and phone are saved; the real-name flags exist only on objects built from a server
 * reply.
 */
package com.nornetia.gameplus.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录结果和本地保存的登录信息。账号登录有userid，游客登录有guestid；realInfo_need为"1"时需要补充实名信息，
 * realInfo_force为"1"时不能跳过。
 */
public class LoginInfoModel extends GeneralModel
{
	private String userid;
	private String guestid;
	private String ticket;
	private String autokey;
	private String phone;
	private String realInfo_need;
	private String realInfo_force;

	/** 非空的userid、guestid、ticket和phone */
	public Map<String, String> toMap()
	{
		// Builds a map from four fields, skipping null and empty values; autokey and the real-name
		// flags are never included. Example: userid "u1", guestid "" and ticket "t9" give
		// {userid=u1, ticket=t9}.
		Map<String, String> map = new HashMap<String, String>();
		String[][] pairs = { { "userid", userid }, { "guestid", guestid }, { "ticket", ticket }, { "phone", phone } };
		for (String[] pair : pairs)
		{
			if (pair[1] != null && pair[1].length() > 0)
			{
				map.put(pair[0], pair[1]);
			}
		}
		return map;
	}

	public String getUserid()
	{
		return userid;
	}

	public void setUserid(String userid)
	{
		this.userid = userid;
	}

	public String getGuestid()
	{
		return guestid;
	}

	public void setGuestid(String guestid)
	{
		this.guestid = guestid;
	}

	public String getTicket()
	{
		return ticket;
	}

	public void setTicket(String ticket)
	{
		this.ticket = ticket;
	}

	public String getAutokey()
	{
		return autokey;
	}

	public void setAutokey(String autokey)
	{
		this.autokey = autokey;
	}

	public String getPhone()
	{
		return phone;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public String getRealInfo_need()
	{
		return realInfo_need;
	}

	public void setRealInfo_need(String realInfo_need)
	{
		this.realInfo_need = realInfo_need;
	}

	public String getRealInfo_force()
	{
		return realInfo_force;
	}

	public void setRealInfo_force(String realInfo_force)
	{
		this.realInfo_force = realInfo_force;
	}
}
