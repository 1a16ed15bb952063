package com.jaltania.smgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.GridView;

import com.jaltania.smgr.activity.LoginActivity;
import com.jaltania.smgr.activity.MainGridAct;
import com.cn.jaltania.android.com.widget.GridView.GridBaseModuleInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class LoginTest extends AppHarness {

    private static List<Integer> tiles(MainGridAct home) {
        GridView grid = (GridView) home.findViewById(R.id.de_gridview);
        List<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            ids.add(((GridBaseModuleInfo) grid.getAdapter().getItem(i)).getmId());
        }
        return ids;
    }

    @Test
    public void memberLogsInAndSeesTheirTiles() throws Exception {
        MainGridAct home = loginToHome("zhangsan", "123456");
        assertEquals(java.util.Arrays.asList(1001, 1002, 1003, 2003, 9001, 9101, 9201), tiles(home));
    }

    @Test
    public void wrongPasswordShowsLoginFailed() throws Exception {
        LoginActivity login = openLogin().get();
        assertNull(submitLogin(login, "zhangsan", "bad"));
        assertEquals("登录失败！", shownMessage());
    }

    @Test
    public void emptyUserNameAsksForIt() throws Exception {
        LoginActivity login = openLogin().get();
        assertNull(submitLogin(login, "", "123456"));
        assertEquals("请输入用户名！", shownMessage());
    }
}
