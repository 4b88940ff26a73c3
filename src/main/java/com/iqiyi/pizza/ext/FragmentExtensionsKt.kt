package com.iqiyi.pizza.ext
