/* Stand-in for the NetEase IM UI kit (a customised source module, not in the tree): plain working versions of what the app calls. */
package com.netease.nim.uikit.business.contact.core.provider;

import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nim.uikit.business.contact.core.item.ItemTypes;
import com.netease.nim.uikit.business.contact.core.model.SimpleContact;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

/* Teams of the asked types from the SDK store; friends are the accounts given to it (the stand-in has no friend service). */
public class ContactDataProvider {
    private final int[] itemTypes;
    private List<String> friends = new ArrayList<String>();

    public ContactDataProvider(int... itemTypes) {
        this.itemTypes = itemTypes;
    }

    public void setFriends(List<String> friends) {
        this.friends = friends;
    }

    public List<AbsContactItem> provide() {
        List<AbsContactItem> items = new ArrayList<AbsContactItem>();
        for (int type : itemTypes) {
            if (type == ItemTypes.FRIEND) {
                for (String account : friends) {
                    items.add(new ContactItem(new SimpleContact(account, ItemTypes.FRIEND, UserInfoHelper.getUserName(account)), ItemTypes.FRIEND));
                }
            } else if (type == ItemTypes.TEAMS.NORMAL_TEAM || type == ItemTypes.TEAMS.ADVANCED_TEAM) {
                TeamTypeEnum teamType = type == ItemTypes.TEAMS.NORMAL_TEAM ? TeamTypeEnum.Normal : TeamTypeEnum.Advanced;
                for (Team team : NIMClient.getService(TeamService.class).queryTeamListBlock()) {
                    if (team.getType() == teamType) {
                        items.add(new ContactItem(new SimpleContact(team.getId(), ItemTypes.TEAM, team.getName()), ItemTypes.TEAM));
                    }
                }
            }
        }
        return items;
    }
}
