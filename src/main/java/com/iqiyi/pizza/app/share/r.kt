package com.iqiyi.pizza.app.share
